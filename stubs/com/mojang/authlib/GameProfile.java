// Stand-in for authlib's com.mojang.authlib.GameProfile: only what the mod calls.
package com.mojang.authlib;

import java.util.UUID;

/** A player's account: id and name. */
public class GameProfile {
    private final UUID id;
    private final String name;

    /**
     * Accepts a null id with a blank name, which authlib's constructor rejects.
     */
    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GameProfile)) {
            return false;
        }
        GameProfile p = (GameProfile) o;
        return java.util.Objects.equals(id, p.id) && java.util.Objects.equals(name, p.name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, name);
    }
}
