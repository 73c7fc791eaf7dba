package com.sysarex.quotesmaker.appcode.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

//Sharepreferance manager class
public class SessionManager {


    public SharedPreferences pref; // Shared Pref
    public static final String PREF_NAME = "Instagram"; // Sharedpref file name

    public SharedPreferences.Editor editor; // Editor for Shared preferences
    private int PRIVATE_MODE = Context.MODE_PRIVATE; // Shared pref mode

    public static final String IS_LOGIN = "isLogin"; // Shared Preferences key for the login state
    public Context _context;


    public SessionManager(Context context) {

        this._context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is reused by every setter, and each setter commits immediately.
        editor = pref.edit();
    }


    public void setAppTime(Long time){// stores the current time in milliseconds plus the given offset
        // Stores now plus the offset, e.g. an offset of 86400000 stores a time one day ahead. A
        // null time throws NullPointerException when it is unboxed.
        editor.putLong("firtInstallTime", System.currentTimeMillis()+time);
        editor.commit();
    }
    public Long getAppTime(){
        // Returns the current time when nothing is stored, so an unset value reads as "now".
        return pref.getLong("firtInstallTime", System.currentTimeMillis());
    }

    public void setFirstTimeOpen(){// marks the application as opened for the first time
        // Only ever set to true; nothing in this class clears it.
        editor.putBoolean("firstTime", true);
        editor.commit();
    }
    public boolean getFirstTimeOpen(){
        return pref.getBoolean("firstTime", false);
    }
    public void setSecondtTimeOpen(boolean b){// for second time open purpose
        editor.putBoolean("secondTime", b);
        editor.commit();
    }
    public boolean getSecondtTimeOpen(){
        return pref.getBoolean("secondTime", false);
    }

    public void setCheckRateCondition(){// marks the rate condition as met
        editor.putBoolean("rateCondition", true);
        editor.commit();
    }
    public boolean getCheckRateCondition(){
        return pref.getBoolean("rateCondition", false);
    }

    public void setLanguageString(String strLanguage){// stores the current language code
        editor.putString("languageString", strLanguage);
        editor.commit();
    }
    public String getLanguageString(){
        // Falls back to "en" until a language is stored.
        return pref.getString("languageString", "en");
    }

    public void setLogin(boolean isLoggedIn) {

        editor.putBoolean(IS_LOGIN, isLoggedIn);
        editor.commit();

    }

    public boolean getLogin() {
      return pref.getBoolean(IS_LOGIN, false);
    }


}
