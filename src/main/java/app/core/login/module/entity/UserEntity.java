package app.core.login.module.entity;

/**
 * The user a login answers with: who it is and the tokens the app sends for it.
 */
public class UserEntity {
    public long userId;
    public String mobile;
    public String token;
    public String jwt;
}
