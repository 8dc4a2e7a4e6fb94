/*
 * Holds an OkHttp client together with a retry-and-follow-up interceptor built from it. It also
 * has call factory and progress listener fields that callers set themselves.
 */
package net;

public class ClientHolder {

    public okhttp3.OkHttpClient client;
    public okhttp3.Call.Factory callFactory;
    public okhttp3.internal.http.RetryAndFollowUpInterceptor interceptor;
    public ProgressListener listener;

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public ClientHolder(okhttp3.OkHttpClient client) {
        this.client = client;
        this.interceptor = new okhttp3.internal.http.RetryAndFollowUpInterceptor(client);
    }

}
