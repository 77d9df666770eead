package ru.pelraro.mrgservice;

public class MRGSPushNotificationHandler {
    /** Set by MRGService.initPush; told of each push received and clicked. */
    static MRGSPushNotificationDelegate _delegate;

    private MRGSPushNotificationHandler() {
    }

    public interface MRGSPushNotificationDelegate {
        void receivedNotification(int notificationId, String title, String message, boolean fromBackground);

        void clickOnNotification(int notificationId, String title, String message, boolean fromBackground);
    }
}
