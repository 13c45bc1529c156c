// Stand-in for the Ooyala player SDK's PlayerDomain: the domain the player reports itself as
// playing on. Written from its callers; no Ooyala code.
package com.ooyala.android;

public class PlayerDomain {

    private final String domain;

    public PlayerDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public String toString() {
        return domain;
    }
}
