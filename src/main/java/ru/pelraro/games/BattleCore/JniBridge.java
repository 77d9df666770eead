/*
 * Static bridge between the native game layer and Android-side helpers. Social network requests
 * become SocialHelperMessage objects, each carrying an action string, the network type and one or
 * two payload strings, and are handed to SharedMessageDispatcher. Offer wall, video and gallery
 * calls are posted to the UI thread with runOnUiThread. The native methods carry results such as
 * user ids, friend lists, like and share states and invite counts into native code. Every Java
 * method reaches the activity through BattleCoreActivity.getActivity().
 */
package ru.pelraro.games.BattleCore;

import java.util.List;

import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;

public class JniBridge {

	public static native void setCheckingAndroidPermissions(boolean checkingAndroidPermissions);
	public static void checkPermissions(){
		// The list is final so the Runnable below can still read it after this method has
		// returned.
		final List<String> permissions = BattleCoreActivity.getActivity().getPermissions();
		// With no permissions to request, nothing is posted and the native checking flag is left
		// as it was.
		if(!permissions.isEmpty())
		{
			// The native flag is raised synchronously, before the check is posted, so native code
			// sees it as soon as this method returns.
			setCheckingAndroidPermissions(true);
			BattleCoreActivity.getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run()
				{
					BattleCoreActivity.getActivity().checkPermissions(permissions);
				}
			});
		}
	}

	/*****************Social Networks*****************/

	/*****************Social Networks Bridge*****************/

    public static native void loadUsersPhotosByUrls(int socialNetType, String jsonNamesPhotoesUrl);
    public static native void setSocialError(String error);
    public static native void setSocialNetUserId(int socialNetType, String idLCIDivider, String userName);
    public static native void setSocialNetState(int socialNetType, int state);
	public static native void setFriendsIds(int socialNetType, String jsonIds);
	public static native void setPostLiked(int socialNetType, String postId, boolean liked);
	public static native void setPostShared(int socialNetType, String postId, boolean shared);

	/*****************Social Networks Methods*****************/

	public static void checkLikeForPost(int socialNetworkType, String postId)
	{
		// Each social request method builds a message this way. They differ only in the action
		// string and payload, so receivers tell them apart by that string.
		SharedMessageDispatcher.getInstance()
			.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER",
				socialNetworkType,
				postId));
	}

	public static void likePost(int socialNetworkType, String postId)
	{
		SharedMessageDispatcher.getInstance()
			.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER",
				socialNetworkType,
				postId));
	}

	public static void checkShareForPost(int socialNetworkType, String postId)
	{
		SharedMessageDispatcher.getInstance()
			.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER",
				socialNetworkType,
				postId));
	}

	public static void sharePost(int socialNetworkType, String postId)
	{
		SharedMessageDispatcher.getInstance()
			.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER",
				socialNetworkType,
				postId));
	}

	public static void sendPost(int socialNetworkType, String postData)
	{
		SharedMessageDispatcher.getInstance()
				.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.SEND_POST_REQUEST_FROM_USER",
					socialNetworkType,
					postData));
	}

	public static void login(int socialNetworkType)
	{
		// Requests that need no payload, such as login, pass null as the data argument.
		SharedMessageDispatcher.getInstance()
				.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.LOGIN_REQUEST_FROM_USER",
					socialNetworkType,
					null));
	}

	public static void checkFriendsPermissions(int socialNetworkType)
	{
		SharedMessageDispatcher.getInstance()
				.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.CHECK_FRIENDS_PERMISSIONS",
					socialNetworkType,
					null));
	}

	public static void inviteFriends(int socialNetworkType, String params)
	{
		SharedMessageDispatcher.getInstance()
				.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER",
					socialNetworkType,
					params));
	}

	public static void getFriendsIds(int socialNetworkType)
	{
		SharedMessageDispatcher.getInstance()
				.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER",
					socialNetworkType,
					null));
	}

	public static void loadPhotosForUsers(int socialNetworkType, String usersIds)
	{
		SharedMessageDispatcher.getInstance()
			.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.LOAD_PHOTOS_FOR_USERS",
				socialNetworkType,
				usersIds));
	}

	public static void getUserId(int socialNetworkType)
	{
		SharedMessageDispatcher.getInstance()
				.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER",
					socialNetworkType,
					null));
	}

	public static void sendPictureToSocialNet(final int socialNetworkType, final String pictureUrl, final String message){
		// Uses the four-argument SocialHelperMessage constructor, which carries both the picture
		// URL and the message text.
		SharedMessageDispatcher.getInstance()
				.dispatchCustomMessage(new SocialHelperMessage("SocialHelperMessage.SEND_PICTURE",
					socialNetworkType,
					pictureUrl,
					message));
	}

	/*****************Social Networks*****************/

	/*****************Supersonic*****************/

	public static boolean isAvailableSupersonicVideo()
	{
		// Unlike the show methods, this query runs on the caller's thread rather than through
		// runOnUiThread, and returns the helper's answer directly.
		return BattleCoreActivity.getActivity().getSuperSonicHelper().isVideoAvailable();
	}

	public static void showSupersonicOffers()
	{
		// Posting to the UI thread makes this call return at once; the offer wall opens later, so
		// its outcome cannot be returned here.
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				BattleCoreActivity.getActivity().getSuperSonicHelper().showOfferWall();
			}
		});
	}

	// show supersonic video
	public static void showSupersonicVideo(){
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				BattleCoreActivity.getActivity().getSuperSonicHelper().showRewardedVideo();
			}
		});
	}

	public static native boolean isPlayerOnDefaultLocation();

	/*****************Supersonic*****************/

	/*****************Fyber*****************/

	// show fyber offers
	public static void showFyberOffers(){
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				BattleCoreActivity.getActivity().getFyberHelper().showOfferWall();
			}
		});
	}

	// show fyber video
	public static void showFyberVideo(){
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				BattleCoreActivity.getActivity().getFyberHelper().showRewardedVideo();
			}
		});
	}

	/*****************Fyber*****************/

	/*****************Save photo to gallery*****************/
	public static void sendPictureToGallery(final String picturePath)
	{
		BattleCoreActivity.getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				// picturePath is captured as final and read only when the Runnable runs on the UI
				// thread.
				BattleCoreActivity.getActivity().sendPictureToGallery(picturePath);
			}
		});
	}
	/*****************Save photo to gallery*****************/

	/*****************Help*****************/
	public static void tutorialCompleted(){
		// TutorialCompleteMessage is created with no arguments, so this event carries no data.
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(new TutorialCompleteMessage());
	}
	/*****************Help*****************/

	/*****************Instalements*****************/
	public static native void onApplicationStopped();
	/*****************Instalements*****************/

	public static native void friendsWasInvited(int invitedCount);
	/**
	 * Variant of friendsWasInvited that also passes the invited friends' ids as a string.
	 */
	public static native void friendsWasInvitedEx(int invitedCount, String friendsIds);

}
