// Stand-in for the Nativo native-ad SDK (net.nativo.sdk.NativoSDK): every request for a section is
// answered, on the main thread, with one plain house ad made from that section (see NativoAdData).
package net.nativo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativoSDK {

    public interface NativoInfiniteScrollAdListener {
        void nativoInfiniteScrollAdSuccess(NativoAdData nativoAdData);

        void nativoInfiniteScrollAdFailure(Exception e);
    }

    private static NativoSDK instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized NativoSDK sharedInstance(Context context) {
        if (instance == null) {
            instance = new NativoSDK();
        }
        return instance;
    }

    public void adContentWithInfiniteScrollForSection(final String section, final NativoInfiniteScrollAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (section == null || section.isEmpty()) {
                    listener.nativoInfiniteScrollAdFailure(new IllegalArgumentException("No section"));
                } else {
                    listener.nativoInfiniteScrollAdSuccess(NativoAdData.houseAd(section));
                }
            }
        });
    }
}
