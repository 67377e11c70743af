/*
 * Display texts for the app's screens, carried in VersionCheckResponse.stringresource.
 * LoginActivity reads login, mustlogin and fblogin for its title, notice and button, so a missing
 * value there leaves that view's text empty. Besides the texts there are two integer settings.
 */
package com.fensanor.quizworld.model;

public class StringResModel {
    /**
     * Texts are grouped in one declaration; each name is a separate String field holding one label
     * or message.
     */
    public String fblogin,
            login,
            mustlogin,
    getpoint,
    getpointdesc
            ,watchnow,
            exit,
            sharetofacebook,
            youraccount,
            clicktolucky,
            announce,
            yourdaily,
            canlosepoint,
            bydate,
            bypoint,
            usenow,
            selectanswer,
            playnow,
            freepresentandgame,getnow,
            ruaccept,
            adsdesc,
            newstr,
            old,
            toppointuserdesc,
            guess,
            time,
            dailyspin,
            showhint,
    dailypointwinner,dailypointwinners,
            ruacceptv2,findimgcheck,findimgtitle,
            findimgdesc, congratulation,nextlevel,watchnowv2,needtowatchv2,getnowwinners,
    gettopup,
            yourtopup,
            gettopupdesc;
    public String needtowatch;
    public String mainwish;
    public String freebody;
    public String aboutdesc;
    public String freetitle;
    public String aboutstr;
    public String getstart;
    public String freepointstr;
    public String dailyspinavailable;
    public String dailyspincount;
    public String quizzgamestr;
    public String quizzgamedailycount;
    public String getnowavailable;
    public String getnowdailycount;
    public String pointstr;
    public String iknow;
    /**
     * interpercount and rewardpercount are the only numeric members; every other field is text.
     */
    public int interpercount;
    public int rewardpercount;
}
