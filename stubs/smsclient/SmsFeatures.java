// Stand-in for the features the SMS retriever client asks Play services for.
package smsclient;

import playservices.ApiFeature;

public final class SmsFeatures {
    public static final ApiFeature RETRIEVER = new ApiFeature("sms_retrieve", 1);
}
