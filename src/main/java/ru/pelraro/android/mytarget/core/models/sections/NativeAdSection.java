/*
 * Holds native ad banners, accepting only NativeAdBanner instances whose id is not yet present;
 * the indexed addBanner ignores its index and appends through the plain form.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.NativeAdBanner;

public class NativeAdSection extends AbstractSection<NativeAdBanner> {

    public NativeAdSection(String name, int firstBid) {
        super(Sections.NATIVE, name, firstBid);
    }

    @Override
    public boolean addBanner(Banner banner) {
        if (banner instanceof NativeAdBanner) {
            // A repeated id returns false without touching banners or bannersCount, which rises by
            // one only on a successful add.
            if (getBanner(banner.getId()) == null) {
                NativeAdBanner nativeAdBanner = (NativeAdBanner) banner;
                banners.add(nativeAdBanner);
                bannersCount++;
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean addBanner(int bannerIndex, Banner banner) {
        return addBanner(banner);
    }
}
