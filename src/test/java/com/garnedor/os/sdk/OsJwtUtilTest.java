/*
 * Checks that OsJwtUtil.parseToken gives back exactly the claims passed to buildToken. It also
 * checks that it gives an empty map when exp lies in the past or the middle part comes from
 * another token.
 */
package com.garnedor.os.sdk;

import com.garnedor.os.sdk.common.utils.OsJwtUtil;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OsJwtUtilTest {

    private static Map<String, Object> claims(String user, int expiresIn) {
        Map<String, Object> claims = new HashMap<>();
        claims.put("user_name", user);
        // exp is in whole seconds since the epoch, cast to int because the round-trip check
        // compares map values with equals, so the type put here must match the parsed one.
        claims.put("exp", (int) (System.currentTimeMillis() / 1000) + expiresIn);
        return claims;
    }

    @Test
    public void parseGivesBackTheClaimsOfBuild() {
        Map<String, Object> claims = claims("alice", 60);
        assertEquals(claims, OsJwtUtil.parseToken(OsJwtUtil.buildToken(claims)));
    }

    @Test
    public void expiredOrAlteredTokenGivesEmptyMap() {
        // exp is 60 seconds in the past.
        assertTrue(OsJwtUtil.parseToken(OsJwtUtil.buildToken(claims("alice", -60))).isEmpty());
        String[] token = OsJwtUtil.buildToken(claims("alice", 60)).split("\\.");
        String[] other = OsJwtUtil.buildToken(claims("mallory", 60)).split("\\.");
        // The first and last parts of alice's token wrap the middle part of mallory's token.
        assertTrue(OsJwtUtil.parseToken(token[0] + "." + other[1] + "." + token[2]).isEmpty());
    }
}
