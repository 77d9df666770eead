/*
 * Packs the four numbers into the POST part of an addMetric request and queues it with SEND_NOW.
 * The transfer manager then sends it at once in the background, along with any requests already
 * waiting.
 */
package ru.pelraro.mrgservice;

public class MRGSMetrics {
    private MRGSMetrics() {
    }

    public static void addMetric(final int metricId, final int value, final int level, final int objectId) {
        final MRGSMap post = new MRGSMap("metricId", metricId);
        post.put("value", value);
        post.put("level", level);
        post.put("objectId", objectId);
        final MRGSMap request = new MRGSMap();
        request.put("GET", new MRGSMap("action", "addMetric"));
        request.put("POST", post);
        request.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", true));
        MRGSTransferManager.addToSendingBuffer(request);
    }
}
