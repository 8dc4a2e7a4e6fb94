package settings;

/**
 * The settings/trending document: how many days back trend entries count (period) and at most
 * how many of them are read (max).
 */
public class TrendSettings {

    private int period;
    private int max;

    public int getPeriod() {
        return period;
    }

    public int getMax() {
        return max;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
