package in.brivanor.globals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import in.brivanor.home.HomeActivity;
import in.brivanor.user_login_signup.LoginActivity;

/**
 * The login and other per-user values, kept in SharedPreferences. Every value is a String.
 */
public class SessionManager {

    private static final String PREF_NAME = "BrivanorSession";

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Stores a login. The numeric id is kept as text under "UserId".
     */
    public void CreateLogin(int id, String token, String first_name, String email, String username, String avatar_url, String last_name) {
        editor.putString("UserId", String.valueOf(id));
        editor.putString("AccessToken", token);
        editor.putString("Fname", first_name);
        editor.putString("Email", email);
        editor.putString("UName", username);
        editor.putString("LName", last_name);
        editor.commit();
    }

    /**
     * True when a login is stored.
     */
    public boolean checkLogin() {
        return pref.getString("UserId", null) != null;
    }

    /**
     * Opens the home screen when a login is stored. NEW_TASK lets this start from an application
     * context; CLEAR_TASK drops the login screens behind it.
     */
    public void CheckLoggedIn() {
        if (checkLogin()) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The stored value, or null for a key never stored.
     */
    public String getDataofAny(String key) {
        return pref.getString(key, null);
    }

    public void AddSpecificData(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void removeSpecificData(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * Clears every stored value and opens the login screen as a new task.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
