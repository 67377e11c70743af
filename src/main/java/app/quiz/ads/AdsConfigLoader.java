/*
 * Builds an AdsModel from four JSON strings kept in one private SharedPreferences file: banner,
 * interstitial, rewarded and native ad unit ids. Each string is parsed in its own try block, so a
 * bad or missing entry leaves only that section partly or wholly unfilled while the others still
 * load. Nothing is cached, so each call reads the preferences again.
 */
package app.quiz.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fensanor.quizworld.model.AdsModel;
import com.fensanor.quizworld.model.BannerModel;
import com.fensanor.quizworld.model.InterstitialModel;
import com.fensanor.quizworld.model.NativeModel;
import com.fensanor.quizworld.model.RewardedModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsConfigLoader {
    public AdsModel loadAdsConfig(Context context) {
        AdsModel adsModel = new AdsModel();
        // Whatever writes the four keys must use this same file name, or every section falls back
        // to its empty default.
        SharedPreferences sharedPreferences = context.getSharedPreferences("luckysharedataAdsssquizz", Context.MODE_PRIVATE);

        BannerModel bannerModel = new BannerModel();
        // When the key is absent, the empty default is not valid JSON, so the constructor below
        // throws and bannerModel keeps the fields it was built with.
        String bannerStr = sharedPreferences.getString("banner", "");
        Log.d("googlestr", "getData: " + bannerStr);
        try {
            JSONObject bannermaster = new JSONObject(bannerStr);
            // getString throws on a missing key, so fields fill in order until the first gap: with
            // google and google2 present but google3 absent, only those two are set and facebook
            // stays untouched.
            bannerModel.google = bannermaster.getString("google");
            bannerModel.google2 = bannermaster.getString("google2");
            bannerModel.google3 = bannermaster.getString("google3");
            bannerModel.google4 = bannermaster.getString("google4");
            bannerModel.google5 = bannermaster.getString("google5");
            bannerModel.google6 = bannermaster.getString("google6");
            bannerModel.facebook = bannermaster.getString("facebook");
            Log.d("google", "getData: " + bannermaster.getString("google"));
        } catch (JSONException e) {
            // The error is only printed, and the method goes on to the next section instead of
            // failing.
            e.printStackTrace();
        }


        InterstitialModel interModel = new InterstitialModel();
        String interStr = sharedPreferences.getString("inter", "");
        try {
            JSONObject intermaster = new JSONObject(interStr);
            interModel.google = intermaster.getString("google");
            interModel.google2 = intermaster.getString("google2");
            interModel.google3 = intermaster.getString("google3");
            interModel.google4 = intermaster.getString("google4");
            interModel.google5 = intermaster.getString("google5");
            interModel.google6 = intermaster.getString("google6");
            interModel.facebook = intermaster.getString("facebook");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RewardedModel rewardModel = new RewardedModel();
        String rewardStr = sharedPreferences.getString("reward", "");
        try {
            // Rewarded reads two Google ids plus facebook and native reads three, so extra keys in
            // the stored JSON are ignored.
            JSONObject rewardmaster = new JSONObject(rewardStr);
            rewardModel.google = rewardmaster.getString("google");
            rewardModel.google2 = rewardmaster.getString("google2");
            rewardModel.facebook = rewardmaster.getString("facebook");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NativeModel nativeModel = new NativeModel();
        String nativeStr = sharedPreferences.getString("native", "");
        try {
            JSONObject nativemaster = new JSONObject(nativeStr);
            nativeModel.google = nativemaster.getString("google");
            nativeModel.google2 = nativemaster.getString("google2");
            nativeModel.google3 = nativemaster.getString("google3");
            nativeModel.facebook = nativemaster.getString("facebook");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sub-models are attached even after a parse error, so callers get non-null sections whose
        // fields may be unset.
        adsModel.banner = bannerModel;
        adsModel.inter = interModel;
        adsModel.reward = rewardModel;
        adsModel.nativeModel = nativeModel;
        return adsModel;
    }
}
