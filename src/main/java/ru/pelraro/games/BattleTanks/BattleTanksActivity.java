/*
 * Fills in the game-specific hooks of BattleCoreActivity: store prices and service keys in
 * Configuration, the set of social connectors, the notification icon, the loader layout and the
 * notification receiver class. onCreate calls banner_2 with this activity before handing off to
 * the base onCreate. Social connectors are registered with a SocialHelper, which is then added to
 * the shared message dispatcher.
 */
package ru.pelraro.games.BattleTanks;

import android.os.Build;
import android.os.Bundle;

import com.my.irondesert.R;

import java.util.HashMap;

import ru.lenovo.banner_2;
import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.social.FacebookConnector;
import ru.pelraro.games.BattleCore.social.GooglePlusConnector;
import ru.pelraro.games.BattleCore.social.SocialHelper;
import ru.pelraro.games.BattleCore.social.VkConnector;

public class BattleTanksActivity extends BattleCoreActivity {

	public BattleTanksActivity() {
		super();
		// TAG is a field of the base class, set here after super() has run.
		TAG = "BattleTanksActivity";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        banner_2.lenovo(this);
        super.onCreate(savedInstanceState);
	}

	@Override
	protected void initConfiguration() {
		// Maps each store SKU to its price as a Double, built with an anonymous HashMap subclass
		// and an instance initializer.
		Configuration.setSkuToPrice(new HashMap<String, Double>() {{
            put("com.my.irondesert.diamonds550", 4.99);
            put("com.my.irondesert.diamonds1300", 9.99);
            put("com.my.irondesert.diamonds2700", 19.99);
            put("com.my.irondesert.diamonds7000", 49.99);
            put("com.my.irondesert.diamonds14500", 99.99);
            put("com.my.irondesert.diamondssubscribe4500", 12.99);
        }});
		Configuration.MRGS_APP_ID = "YOUR_MRGS_APP_ID";
		Configuration.MRGS_SECRET = "YOUR_MRGS_SECRET";
		Configuration.FB_CLIENT_TOKEN = "YOUR_FB_CLIENT_TOKEN";

		Configuration.PREFS_NAME = "IronDesertPrefs";

		Configuration.MRGS_PUSH_ENABLED = true;

        Configuration.ADMAN_SHOWCASE_SLOT_ID = 6439;
        Configuration.ADMAN_OFFERWALL_SLOT_ID = 6864;
        Configuration.ADMAN_FULLSCREEN_SLOT_ID = 6871;

        Configuration.SUPPORT_APP_KEY = "YOUR_SUPPORT_APP_KEY";

        Configuration.SUPERSONIC_APP_KEY = "YOUR_SUPERSONIC_APP_KEY";

        Configuration.FYBER_APP_KEY = "YOUR_FYBER_APP_KEY";
        Configuration.FYBER_TOKEN  = "YOUR_FYBER_TOKEN";
	}

	@Override
	protected void initSocialHelper(Bundle savedInstanceState) {
		// Social login is set up only outside the China version; there, no helper is created or
		// registered.
		if(!Configuration.isVersionForChina()){
			SocialHelper socialHelper = new SocialHelper(this);
			// The Facebook connector is added only above API level 8 (Froyo), while Google Plus
			// and VK are added on every level.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
	            socialHelper.addConnector(new FacebookConnector("irondesert"));
			socialHelper.addConnector(new GooglePlusConnector("YOUR_GOOGLE_PLAY_GAMES_ID", ""));
			// VK application id
			socialHelper.addConnector(new VkConnector(0));
			// onCreate is forwarded only after all connectors have been added, and the helper is
			// then registered to receive shared messages.
			socialHelper.onCreate(savedInstanceState);
			SharedMessageDispatcher.getInstance().addReceiver(socialHelper);
		}
	}

    @Override
    public int getNotificationIcon() {
        return R.drawable.icon;
    }

    @Override
    public int getLoaderView() {
        return R.layout.loader;
    }

    @Override
    public Class getNotificationsReceiverClass() {
        // The receiver above, which posts notifications only while the app is in the background.
        return BTNotificationsReceiver.class;
    }
}
