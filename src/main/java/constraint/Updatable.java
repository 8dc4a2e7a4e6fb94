package constraint;

/**
 * WidgetGroup implements this as a no-op; VisibilityGroup sets A on its children.
 */
public interface Updatable {
    void update(ConstraintContainer widgetContainer);
}
