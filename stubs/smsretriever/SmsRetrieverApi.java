// Stand-in for the SMS retriever's API key in Play services.
package smsretriever;

public final class SmsRetrieverApi {
    public static final Object api = "SmsRetriever.API";
}
