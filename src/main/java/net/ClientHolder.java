package net;

public class ClientHolder {

    public animation.AnimationValue client;
    public factory.CallFactory callFactory;
    public intercept.Interceptor interceptor;
    public ProgressListener listener;

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public ClientHolder(animation.AnimationValue client) {
        this.client = client;
        // The interceptor is always built from the constructor's client; callFactory and listener
        // start null.
        this.interceptor = new intercept.Interceptor(client);
    }

}
