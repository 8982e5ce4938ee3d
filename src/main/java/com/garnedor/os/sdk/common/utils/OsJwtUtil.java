/*
 * Signs JWTs with the RSA key in the classpath file private.key and verifies them with public.key,
 * reading each file as text through readKey. buildToken(Map) serializes the claims to JSON before
 * signing. parseToken verifies the signature, reads the claims into a map, and returns an empty
 * map when verification fails or the token has expired.
 */
package com.garnedor.os.sdk.common.utils;

import cn.hutool.core.io.resource.ClassPathResource;
import cn.hutool.core.io.resource.Resource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.codehaus.jackson.type.TypeReference;
import org.springframework.security.jwt.Jwt;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.RsaSigner;
import org.springframework.security.jwt.crypto.sign.RsaVerifier;

/**
 * Jwt Token解析工具
 */
public class OsJwtUtil {
    /*** 公钥文件 */
    private static final String PUBLIC_KEY = "public.key";
    /*** 私钥文件，属于token签发方 */
    private static final String PRIVATE_KEY = "private.key";

    /**
     * 获取公钥
     *
     * @return
     */
    public static String getPubicKey() {
        return readKey(PUBLIC_KEY);
    }

    /**
     * Joins the file's lines with "\n", so a trailing newline is dropped; any failure, including a
     * missing file, yields null rather than an exception.
     */
    private static String readKey(String keyFile) {
        Resource resource = new ClassPathResource(keyFile);
        try (InputStreamReader inputStreamReader = new InputStreamReader(resource.getStream());
             BufferedReader br = new BufferedReader(inputStreamReader)) {
            return br.lines().collect(Collectors.joining("\n"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 字符串生成token
     *
     * @param claims 被签名的字符串
     * @return
     */
    public static String buildToken(String claims) {
        // A missing private key becomes a NullPointerException here, before any signing.
        String privateKey = Objects.requireNonNull(readKey(PRIVATE_KEY));
        return JwtHelper.encode(claims, new RsaSigner(privateKey)).getEncoded();
    }

    /**
     * 生成token
     *
     * @param claims 键值对
     * @return
     */
    public static String buildToken(Map<String, ?> claims) {
        try {
            return buildToken(JsonUtil.toJson(claims));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 解析token主体内容
     *
     * @param accessToken
     * @return 键值对
     */
    public static Map<String, Object> parseToken(String accessToken) {
        // This null check sits outside the try, so a missing public key throws instead of
        // returning an empty map.
        String publicKey = Objects.requireNonNull(getPubicKey());
        try {
            return parseToken(accessToken, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    /**
     * 解析token主体内容
     *
     * @param accessToken
     * @param publicKey
     * @return 键值对
     */
    public static Map<String, Object> parseToken(String accessToken, String publicKey) {
        Map<String, Object> claims = new HashMap<>();
        try {
            // Throws when the signature does not match the public key; the catch below then leaves
            // claims as the empty map.
            Jwt jwt = JwtHelper.decodeAndVerify(accessToken, new RsaVerifier(publicKey));
            claims = JsonUtil.getMapper().readValue(jwt.getClaims(), new TypeReference<Map<String, Object>>() {
            });
            // 解析token的过期时间
            Timestamp exp = new Timestamp(((int) claims.get("exp")) * 1000L);
            Timestamp now = new Timestamp(System.currentTimeMillis());
            // 判断token是否已经过期
            if (now.after(exp)) {
                System.out.printf("token已过期，有效期至：%s%n", exp.toString());
                // An expired token is reported as an empty map, the same result as a bad
                // signature.
                claims = new HashMap<>();
            }
        } catch (Exception e) {
            System.out.printf("token解析失败，err=%s%n", e.getMessage());
        }
        return claims;
    }

}
