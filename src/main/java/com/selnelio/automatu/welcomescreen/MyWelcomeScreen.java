/*
 * C assembles the configuration: a u.c_2 bound to this activity gets its fields set, then one r
 * entry and four b_2 entries, each built from a drawable and string resources, are added in this
 * order before the config is wrapped in a new u.
 */
package com.selnelio.automatu.welcomescreen;

import c.d.a.a_2;
import c.d.a.b_2;
import c.d.a.r;
import c.d.a.s;
import c.d.a.u;
import c.d.a.x;

import com.selnelio.automatu.R;

public class MyWelcomeScreen extends s {

    @Override
    public u C() {
        u.c_2 config = new u.c_2(this);
        config.e = new a_2(config.f.getColor(R.color.colorPrimary));
        config.k = "brlnsdb.TTF";
        config.l_2 = "brlnsdb.TTF";
        config.a(new r(R.drawable.automatu_logo_phone, getString(R.string.app_name)));
        x slide = new b_2(R.drawable.img_add_single, getString(R.string.ws1_title), getString(R.string.ws1_desc));
        // Only the first b_2 gets a color resource in b_4 and a null c_4; the other three keep
        // their defaults.
        slide.b_4 = R.color.gnt_green;
        slide.c_4 = null;
        config.a(slide);
        config.a(new b_2(R.drawable.img_single_list, getString(R.string.ws2_title), getString(R.string.ws2_desc)));
        config.a(new b_2(R.drawable.phototutorialn, getString(R.string.ws3_title), getString(R.string.ws3_desc)));
        config.a(new b_2(R.drawable.img_scheduled_list, getString(R.string.ws4_title), getString(R.string.ws4_desc)));
        config.g = true;
        return new u(config);
    }
}
