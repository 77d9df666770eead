package ru.pelraro.games.BattleCore.messages;

/**
 * A social request from the game: the request string (the type), the network id as the game
 * passed it, and one or two string parameters.
 */
public class SocialHelperMessage implements IMessage {

    private final String type;
    private final int rawSocialNetId;
    private final String stringParameter;
    private final String secondStringParameter;

    public SocialHelperMessage(String type, int rawSocialNetId, String stringParameter) {
        this(type, rawSocialNetId, stringParameter, null);
    }

    public SocialHelperMessage(String type, int rawSocialNetId, String stringParameter, String secondStringParameter) {
        this.type = type;
        this.rawSocialNetId = rawSocialNetId;
        this.stringParameter = stringParameter;
        this.secondStringParameter = secondStringParameter;
    }

    @Override
    public String getType() {
        return type;
    }

    public int getRawSocialNetId() {
        return rawSocialNetId;
    }

    public String getStringParameter() {
        return stringParameter;
    }

    public String getSecondStringParameter() {
        return secondStringParameter;
    }
}
