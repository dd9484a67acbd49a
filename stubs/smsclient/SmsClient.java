// Stand-in for Play services' SMS retriever client.
package smsclient;

import android.app.Activity;
import android.content.Context;

import gmsapi.ApiClientBase;
import gmsapi.ApiSettings;
import gmsapi.NoApiOptions;

/**
 * Unlike Play services' SmsRetrieverClient, offers no startSmsRetriever method.
 */
public class SmsClient extends ApiClientBase {
    public SmsClient(Context context, Activity activity, Object api, NoApiOptions options, ApiSettings settings) {
        super(context, activity, api, options, settings);
    }
}
