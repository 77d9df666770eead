package ru.pelraro.games.BattleCore.social;

/**
 * The social networks, with the ids the game passes through JniBridge.
 */
public enum SocialNetId {
    FACEBOOK(1),
    GOOGLEPLUS(2),
    VK(3);

    private final int id;

    SocialNetId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns null for an id the game does not use.
     */
    public static SocialNetId getByInt(int id) {
        for (SocialNetId netId : values()) {
            if (netId.id == id)
                return netId;
        }
        return null;
    }
}
