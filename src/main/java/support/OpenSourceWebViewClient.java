package support;

/**
 * The open-source page's client: the same as the credits page's, links stay in the popup.
 */
public class OpenSourceWebViewClient extends CreditsWebViewClient {
}
