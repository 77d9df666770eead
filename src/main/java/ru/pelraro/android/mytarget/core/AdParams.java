/*
 * Holds the settings for one ad request. The slot id and format are fixed at construction, while
 * the custom parameters, a location-tracking flag (on by default), an exclusion-check flag and the
 * cache period can be changed. The appwall loader keys its disk cache by the slot id and uses the
 * cache period both as the maximum record age and as the switch that turns caching on.
 */
package ru.pelraro.android.mytarget.core;

import ru.pelraro.android.mytarget.ads.CustomParams;

public final class AdParams
{
    private String format;
    private int slotId = 0;
    private CustomParams customParams;
    private boolean trackingLocationEnabled = true;
    private boolean checkExclude;
    /**
     * 24*3600*1000 is 86,400,000 ms, one day, and it fits in an int before widening to long.
     */
    private long cachePeriod = 24*3600*1000; //milliseconds

    public AdParams(int slotId, String format)
    {
        this.slotId = slotId;
        this.format = format;
    }

    public CustomParams getCustomParams()
    {
        return customParams;
    }

    public void setCustomParams(CustomParams customParams)
    {
        this.customParams = customParams;
    }

    public void setTrackingLocationEnabled(boolean trackingLocationEnabled)
    {
        this.trackingLocationEnabled = trackingLocationEnabled;
    }

    public boolean isTrackingLocationEnabled()
    {
        return trackingLocationEnabled;
    }

    public boolean isCheckExclude()
    {
        return checkExclude;
    }

    public void setCheckExclude(boolean checkExclude)
    {
        this.checkExclude = checkExclude;
    }

    public long getCachePeriod()
    {
        return cachePeriod;
    }

    public void setCachePeriod(long milliseconds)
    {
        this.cachePeriod = milliseconds;
    }

    public String getFormat()
    {
        return format;
    }

    public int getSlotId()
    {
        return slotId;
    }
}
