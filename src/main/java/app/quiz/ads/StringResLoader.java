/*
 * Copies UI text values and two integer settings from a private SharedPreferences file into a
 * fresh StringResModel. Every read has a default, so a missing key never makes the method fail:
 * absent strings become empty and the two counts become 1. The file is separate from the one the
 * ads loader reads, and nothing is cached, so each call reflects what is stored at that moment.
 */
package app.quiz.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensanor.quizworld.model.StringResModel;

public class StringResLoader {
    public StringResModel loadStringRes(Context context) {
        StringResModel model = new StringResModel();

        // The file name must match whatever writes these values; any other name just yields a
        // model full of defaults.
        SharedPreferences sharedPreferences = context.getSharedPreferences("luckysharestringdatalucky_quizworld", Context.MODE_PRIVATE);
        // getString throws ClassCastException if a value of another type is stored under the key,
        // so the writer must store each of these as a string.
        model.mustlogin = sharedPreferences.getString("mustlogin", "");
        model.login = sharedPreferences.getString("login", "");
        model.fblogin = sharedPreferences.getString("fblogin", "");
        model.aboutstr = sharedPreferences.getString("aboutstr", "");
        model.aboutdesc = sharedPreferences.getString("aboutdesc", "");
        model.getpoint = sharedPreferences.getString("getpoint", "");
        model.getpointdesc = sharedPreferences.getString("getpointdesc", "");
        model.gettopup = sharedPreferences.getString("gettopup", "");
        model.gettopupdesc = sharedPreferences.getString("gettopupdesc", "");
        model.getstart = sharedPreferences.getString("getstart", "");
        model.getnowwinners = sharedPreferences.getString("getnowwinners", "");
        model.dailypointwinners = sharedPreferences.getString("dailypointwinners", "");
        model.freepresentandgame = sharedPreferences.getString("freepresentandgame", "");
        model.getnow = sharedPreferences.getString("getnow", "");
        model.getnowavailable = sharedPreferences.getString("getnowavailable", "");
        model.getnowdailycount = sharedPreferences.getString("getnowdailycount", "");
        model.dailyspin = sharedPreferences.getString("dailyspin", "");
        model.dailyspinavailable = sharedPreferences.getString("dailyspinavailable", "");
        model.dailyspincount = sharedPreferences.getString("dailyspincount", "");
        model.dailypointwinner = sharedPreferences.getString("dailypointwinner", "");
        model.yourdaily = sharedPreferences.getString("yourdaily", "");
        model.time = sharedPreferences.getString("time", "");
        model.iknow = sharedPreferences.getString("iknow", "");
        model.pointstr = sharedPreferences.getString("pointstr", "");
        model.youraccount = sharedPreferences.getString("youraccount", "");
        model.yourtopup = sharedPreferences.getString("yourtopup", "");
        model.usenow = sharedPreferences.getString("usenow", "");
        model.newstr = sharedPreferences.getString("newstr", "");
        model.old = sharedPreferences.getString("old", "");
        model.clicktolucky = sharedPreferences.getString("clicktolucky", "");
        model.playnow = sharedPreferences.getString("playnow", "");
        model.congratulation = sharedPreferences.getString("congratulation", "");
        model.sharetofacebook = sharedPreferences.getString("sharetofacebook", "");
        model.guess = sharedPreferences.getString("guess", "");
        model.bydate = sharedPreferences.getString("bydate", "");
        model.bypoint = sharedPreferences.getString("bypoint", "");
        model.mainwish = sharedPreferences.getString("mainwish", "");
        model.toppointuserdesc = sharedPreferences.getString("toppointuserdesc", "");
        model.nextlevel = sharedPreferences.getString("nextlevel", "");
        model.selectanswer = sharedPreferences.getString("selectanswer", "");
        model.exit = sharedPreferences.getString("exit", "");

        // These three and the v2 three below are separate fields with their own empty defaults, so
        // one set can be present without the other.
        model.ruaccept = sharedPreferences.getString("ruaccept", "");
        model.needtowatch = sharedPreferences.getString("needtowatch", "");
        model.watchnow = sharedPreferences.getString("watchnow", "");

        model.ruacceptv2 = sharedPreferences.getString("ruacceptv2", "");
        model.needtowatchv2 = sharedPreferences.getString("needtowatchv2", "");
        model.watchnowv2 = sharedPreferences.getString("watchnowv2", "");

        // These are the only numeric reads; with nothing stored both counts come out as 1, not 0,
        // and a string stored under either key would make getInt throw ClassCastException.
        model.rewardpercount = sharedPreferences.getInt("rewardpercount", 1);
        model.interpercount = sharedPreferences.getInt("interpercount", 1);

        model.freetitle = sharedPreferences.getString("freetitle", "");
        model.freebody = sharedPreferences.getString("freebody", "");
        model.freepointstr = sharedPreferences.getString("freepointstr", "");

        model.announce = sharedPreferences.getString("announce", "");
        model.adsdesc = sharedPreferences.getString("adsdesc", "");
        model.quizzgamestr = sharedPreferences.getString("quizzgamestr", "");
        // quizzgamedailycount is read as a string, unlike the two counts above, so any number in
        // it is left for the caller to parse.
        model.quizzgamedailycount = sharedPreferences.getString("quizzgamedailycount", "");

        model.findimgtitle = sharedPreferences.getString("findimgtitle", "");
        model.findimgdesc = sharedPreferences.getString("findimgdesc", "");
        model.findimgcheck = sharedPreferences.getString("findimgcheck", "");
        model.canlosepoint = sharedPreferences.getString("canlosepoint", "");
        model.showhint = sharedPreferences.getString("showhint", "");

        // The model carries only the values read above; any field not assigned here keeps what
        // StringResModel sets when constructed.
        return model;
    }
}
