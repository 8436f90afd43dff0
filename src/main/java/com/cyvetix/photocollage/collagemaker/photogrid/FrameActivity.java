/*
 * An Android screen that lets the user pick one drawable from a grid of images, with a row of
 * category views that swap which image set the grid shows. onCreate inflates the layout, binds the
 * views, fills frameIds with the cake set and builds the first adapter. A category click refills
 * frameIds and installs a new adapter. A grid tap looks up the drawable id at that position in
 * frameIds, stores it in the static selectedFrame, sets RESULT_OK and finishes. frameIds is shared
 * state: the click listener reads it at tap time, so it must always be the list the current
 * adapter was built from.
 */
package com.cyvetix.photocollage.collagemaker.photogrid;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import unnamed.ImageGridAdapter;

/**
 * Acts as its own click listener for every category view and the back button, so all their clicks
 * go through the one onClick switch. The grid has a separate listener.
 */
public class FrameActivity extends AppCompatActivity implements View.OnClickListener {




    /**
     * Back arrow. Its click closes the screen without setting a result.
     */
    public ImageView backButton;
    /**
     * Category views bound in bindViews. Which image set each one loads is decided in onClick by
     * view id, not by these field names. For example, tattooButton is bound to R.id.tattoo, and
     * that id loads the flower set.
     */
    public LinearLayout tattoCategoryButton,capButton,goggleButton,mustacheButton,punjabiButton,tattooButton,loveButton,otherButton,commentButton;

    // Drawable id picked in the grid; the caller reads it after RESULT_OK
    public static Integer selectedFrame ;
    /**
     * Grid that shows the current image set. Its adapter is replaced on every category change, not
     * updated in place.
     */
    public GridView gridView;
    /**
     * Drawable ids for the set on screen, in grid order. Each load method assigns a brand new list
     * here, and the grid listener indexes into whichever list is current when a cell is tapped.
     */
    public ArrayList<Integer> frameIds ;
    /**
     * Adapter over frameIds. It is rebuilt on every category switch so that the grid shows the
     * newly assigned list.
     */
    public ImageGridAdapter adapter;
    /**
     * Incremented once per grid pick, just before the activity finishes.
     */
    public int clickCount = 0;




    /**
     * Looks up every view in the inflated layout and registers this activity as the click listener
     * of the category and back views. It must run after setContentView; before that, findViewById
     * returns null and the first setOnClickListener call throws a NullPointerException. The same
     * failure happens if the layout lacks any of these ids.
     */
    public final void bindViews() {
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        tattoCategoryButton = (LinearLayout) findViewById(R.id.btntatto);
        tattoCategoryButton.setOnClickListener(this);

        capButton = (LinearLayout) findViewById(R.id.cap);
        capButton.setOnClickListener(this);

        goggleButton = (LinearLayout) findViewById(R.id.goggle);
        goggleButton.setOnClickListener(this);

        mustacheButton = (LinearLayout) findViewById(R.id.mustache);
        mustacheButton.setOnClickListener(this);

        punjabiButton = (LinearLayout) findViewById(R.id.punjabi);
        punjabiButton.setOnClickListener(this);

        tattooButton = (LinearLayout) findViewById(R.id.tattoo);
        tattooButton.setOnClickListener(this);

        loveButton = (LinearLayout) findViewById(R.id.love);
        loveButton.setOnClickListener(this);

        otherButton = (LinearLayout) findViewById(R.id.other);
        otherButton.setOnClickListener(this);

        commentButton = (LinearLayout) findViewById(R.id.comment);
        commentButton.setOnClickListener(this);

        // The grid gets no listener here. bindGridClickListener attaches it once the adapter is
        // set.
        gridView = (GridView) findViewById(R.id.tattooGrid);
    }

    /**
     * Startup order matters here: the layout first, then view lookups, then the list, then the
     * adapter built from that list, then the grid listener. Swapping the list load and the adapter
     * creation would hand the adapter a null list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindViews, because the views it looks up exist only after the layout is
        // inflated.
        setContentView(R.layout.activity_frame);

        bindViews();

        // The cake set is the initial grid content, the same set the btntatto view loads later.
        loadCakeImages();

        // The adapter receives the same list instance the grid listener later reads, so a tapped
        // position and the looked-up id refer to the same entry.
        adapter = new ImageGridAdapter(this, frameIds);
        gridView.setAdapter(adapter);

        // Attached after setAdapter; without it, taps on grid cells would not select anything.
        bindGridClickListener();
    }

    /**
     * Replaces frameIds with a new list of main_1 to main_27 followed by the s-numbered drawables
     * in the order added. It only fills the list; the caller in onClick must build and set a new
     * adapter for the grid to show it.
     */
    public final void loadCommentImages() {
        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.main_1);
        frameIds.add(R.drawable.main_2);
        frameIds.add(R.drawable.main_3);
        frameIds.add(R.drawable.main_4);
        frameIds.add(R.drawable.main_5);
        frameIds.add(R.drawable.main_6);
        frameIds.add(R.drawable.main_7);
        frameIds.add(R.drawable.main_8);
        frameIds.add(R.drawable.main_9);
        frameIds.add(R.drawable.main_10);
        frameIds.add(R.drawable.main_11);
        frameIds.add(R.drawable.main_12);
        frameIds.add(R.drawable.main_13);
        frameIds.add(R.drawable.main_14);
        frameIds.add(R.drawable.main_15);
        frameIds.add(R.drawable.main_16);
        frameIds.add(R.drawable.main_17);
        frameIds.add(R.drawable.main_18);
        frameIds.add(R.drawable.main_19);
        frameIds.add(R.drawable.main_20);
        frameIds.add(R.drawable.main_21);
        frameIds.add(R.drawable.main_22);
        frameIds.add(R.drawable.main_23);
        frameIds.add(R.drawable.main_24);
        frameIds.add(R.drawable.main_25);
        frameIds.add(R.drawable.main_26);
        frameIds.add(R.drawable.main_27);
        frameIds.add(R.drawable.s284);
        frameIds.add(R.drawable.s285);
        frameIds.add(R.drawable.s286);
        frameIds.add(R.drawable.s287);
        frameIds.add(R.drawable.s288);
        frameIds.add(R.drawable.s289);
        frameIds.add(R.drawable.s290);
        frameIds.add(R.drawable.s291);
        frameIds.add(R.drawable.s292);
        frameIds.add(R.drawable.s293);
        frameIds.add(R.drawable.s293);
        frameIds.add(R.drawable.s294);
        frameIds.add(R.drawable.s295);
        frameIds.add(R.drawable.s296);
        frameIds.add(R.drawable.s297);
        frameIds.add(R.drawable.s298);
        frameIds.add(R.drawable.s299);
        frameIds.add(R.drawable.s300);
        frameIds.add(R.drawable.s301);
        frameIds.add(R.drawable.s302);
        frameIds.add(R.drawable.s303);
        frameIds.add(R.drawable.s304);
        frameIds.add(R.drawable.s305);
        frameIds.add(R.drawable.s306);
        frameIds.add(R.drawable.s307);
    }

    /**
     * Fills frameIds with cake_1 to cake_20, 20 entries at positions 0 to 19. Used both at startup
     * and for the btntatto view.
     */
    public final void loadCakeImages() {
        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.cake_1);
        frameIds.add(R.drawable.cake_2);
        frameIds.add(R.drawable.cake_3);
        frameIds.add(R.drawable.cake_4);
        frameIds.add(R.drawable.cake_5);
        frameIds.add(R.drawable.cake_6);
        frameIds.add(R.drawable.cake_7);
        frameIds.add(R.drawable.cake_8);
        frameIds.add(R.drawable.cake_9);
        frameIds.add(R.drawable.cake_10);
        frameIds.add(R.drawable.cake_11);
        frameIds.add(R.drawable.cake_12);
        frameIds.add(R.drawable.cake_13);
        frameIds.add(R.drawable.cake_14);
        frameIds.add(R.drawable.cake_15);
        frameIds.add(R.drawable.cake_16);
        frameIds.add(R.drawable.cake_17);
        frameIds.add(R.drawable.cake_18);
        frameIds.add(R.drawable.cake_19);
        frameIds.add(R.drawable.cake_20);
    }

    /**
     * Fills frameIds with cartoon_1 to cartoon_36, 36 entries. The cap view loads this set.
     */
    public final void loadCartoonImages() {
        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.cartoon_1);
        frameIds.add(R.drawable.cartoon_2);
        frameIds.add(R.drawable.cartoon_3);
        frameIds.add(R.drawable.cartoon_4);
        frameIds.add(R.drawable.cartoon_5);
        frameIds.add(R.drawable.cartoon_6);
        frameIds.add(R.drawable.cartoon_7);
        frameIds.add(R.drawable.cartoon_8);
        frameIds.add(R.drawable.cartoon_9);
        frameIds.add(R.drawable.cartoon_10);
        frameIds.add(R.drawable.cartoon_11);
        frameIds.add(R.drawable.cartoon_12);
        frameIds.add(R.drawable.cartoon_13);
        frameIds.add(R.drawable.cartoon_14);
        frameIds.add(R.drawable.cartoon_15);
        frameIds.add(R.drawable.cartoon_16);
        frameIds.add(R.drawable.cartoon_17);
        frameIds.add(R.drawable.cartoon_18);
        frameIds.add(R.drawable.cartoon_19);
        frameIds.add(R.drawable.cartoon_20);
        frameIds.add(R.drawable.cartoon_21);
        frameIds.add(R.drawable.cartoon_22);
        frameIds.add(R.drawable.cartoon_23);
        frameIds.add(R.drawable.cartoon_24);
        frameIds.add(R.drawable.cartoon_25);
        frameIds.add(R.drawable.cartoon_26);
        frameIds.add(R.drawable.cartoon_27);
        frameIds.add(R.drawable.cartoon_28);
        frameIds.add(R.drawable.cartoon_29);
        frameIds.add(R.drawable.cartoon_30);
        frameIds.add(R.drawable.cartoon_31);
        frameIds.add(R.drawable.cartoon_32);
        frameIds.add(R.drawable.cartoon_33);
        frameIds.add(R.drawable.cartoon_34);
        frameIds.add(R.drawable.cartoon_35);
        frameIds.add(R.drawable.cartoon_36);
    }

    /**
     * Fills frameIds with comic_1 to comic_28, 28 entries. The goggle view loads this set.
     */
    public final void loadComicImages() {
        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.comic_1);
        frameIds.add(R.drawable.comic_2);
        frameIds.add(R.drawable.comic_3);
        frameIds.add(R.drawable.comic_4);
        frameIds.add(R.drawable.comic_5);
        frameIds.add(R.drawable.comic_6);
        frameIds.add(R.drawable.comic_7);
        frameIds.add(R.drawable.comic_8);
        frameIds.add(R.drawable.comic_9);
        frameIds.add(R.drawable.comic_10);
        frameIds.add(R.drawable.comic_11);
        frameIds.add(R.drawable.comic_12);
        frameIds.add(R.drawable.comic_13);
        frameIds.add(R.drawable.comic_14);
        frameIds.add(R.drawable.comic_15);
        frameIds.add(R.drawable.comic_16);
        frameIds.add(R.drawable.comic_17);
        frameIds.add(R.drawable.comic_18);
        frameIds.add(R.drawable.comic_19);
        frameIds.add(R.drawable.comic_20);
        frameIds.add(R.drawable.comic_21);
        frameIds.add(R.drawable.comic_22);
        frameIds.add(R.drawable.comic_23);
        frameIds.add(R.drawable.comic_24);
        frameIds.add(R.drawable.comic_25);
        frameIds.add(R.drawable.comic_26);
        frameIds.add(R.drawable.comic_27);
        frameIds.add(R.drawable.comic_28);
    }

    /**
     * Fills frameIds with emoji_1 to emoji_66, 66 entries. The mustache view loads this set.
     */
    public final void loadEmojiImages() {
        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.emoji_1);
        frameIds.add(R.drawable.emoji_2);
        frameIds.add(R.drawable.emoji_3);
        frameIds.add(R.drawable.emoji_4);
        frameIds.add(R.drawable.emoji_5);
        frameIds.add(R.drawable.emoji_6);
        frameIds.add(R.drawable.emoji_7);
        frameIds.add(R.drawable.emoji_8);
        frameIds.add(R.drawable.emoji_9);
        frameIds.add(R.drawable.emoji_10);
        frameIds.add(R.drawable.emoji_11);
        frameIds.add(R.drawable.emoji_12);
        frameIds.add(R.drawable.emoji_13);
        frameIds.add(R.drawable.emoji_14);
        frameIds.add(R.drawable.emoji_15);
        frameIds.add(R.drawable.emoji_16);
        frameIds.add(R.drawable.emoji_17);
        frameIds.add(R.drawable.emoji_18);
        frameIds.add(R.drawable.emoji_19);
        frameIds.add(R.drawable.emoji_20);
        frameIds.add(R.drawable.emoji_21);
        frameIds.add(R.drawable.emoji_22);
        frameIds.add(R.drawable.emoji_23);
        frameIds.add(R.drawable.emoji_24);
        frameIds.add(R.drawable.emoji_25);
        frameIds.add(R.drawable.emoji_26);
        frameIds.add(R.drawable.emoji_27);
        frameIds.add(R.drawable.emoji_28);
        frameIds.add(R.drawable.emoji_29);
        frameIds.add(R.drawable.emoji_30);
        frameIds.add(R.drawable.emoji_31);
        frameIds.add(R.drawable.emoji_32);
        frameIds.add(R.drawable.emoji_33);
        frameIds.add(R.drawable.emoji_34);
        frameIds.add(R.drawable.emoji_35);
        frameIds.add(R.drawable.emoji_36);
        frameIds.add(R.drawable.emoji_37);
        frameIds.add(R.drawable.emoji_38);
        frameIds.add(R.drawable.emoji_39);
        frameIds.add(R.drawable.emoji_40);
        frameIds.add(R.drawable.emoji_41);
        frameIds.add(R.drawable.emoji_42);
        frameIds.add(R.drawable.emoji_43);
        frameIds.add(R.drawable.emoji_44);
        frameIds.add(R.drawable.emoji_45);
        frameIds.add(R.drawable.emoji_46);
        frameIds.add(R.drawable.emoji_47);
        frameIds.add(R.drawable.emoji_48);
        frameIds.add(R.drawable.emoji_49);
        frameIds.add(R.drawable.emoji_50);
        frameIds.add(R.drawable.emoji_51);
        frameIds.add(R.drawable.emoji_52);
        frameIds.add(R.drawable.emoji_53);
        frameIds.add(R.drawable.emoji_54);
        frameIds.add(R.drawable.emoji_55);
        frameIds.add(R.drawable.emoji_56);
        frameIds.add(R.drawable.emoji_57);
        frameIds.add(R.drawable.emoji_58);
        frameIds.add(R.drawable.emoji_59);
        frameIds.add(R.drawable.emoji_60);
        frameIds.add(R.drawable.emoji_61);
        frameIds.add(R.drawable.emoji_62);
        frameIds.add(R.drawable.emoji_63);
        frameIds.add(R.drawable.emoji_64);
        frameIds.add(R.drawable.emoji_65);
        frameIds.add(R.drawable.emoji_66);
    }

    /**
     * Fills frameIds with face_1 to face_78, 78 entries. The punjabi view loads this set.
     */
    public final void loadFaceImages() {
        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.face_1);
        frameIds.add(R.drawable.face_2);
        frameIds.add(R.drawable.face_3);
        frameIds.add(R.drawable.face_4);
        frameIds.add(R.drawable.face_5);
        frameIds.add(R.drawable.face_6);
        frameIds.add(R.drawable.face_7);
        frameIds.add(R.drawable.face_8);
        frameIds.add(R.drawable.face_9);
        frameIds.add(R.drawable.face_10);
        frameIds.add(R.drawable.face_11);
        frameIds.add(R.drawable.face_12);
        frameIds.add(R.drawable.face_13);
        frameIds.add(R.drawable.face_14);
        frameIds.add(R.drawable.face_15);
        frameIds.add(R.drawable.face_16);
        frameIds.add(R.drawable.face_17);
        frameIds.add(R.drawable.face_18);
        frameIds.add(R.drawable.face_19);
        frameIds.add(R.drawable.face_20);
        frameIds.add(R.drawable.face_21);
        frameIds.add(R.drawable.face_22);
        frameIds.add(R.drawable.face_23);
        frameIds.add(R.drawable.face_24);
        frameIds.add(R.drawable.face_25);
        frameIds.add(R.drawable.face_26);
        frameIds.add(R.drawable.face_27);
        frameIds.add(R.drawable.face_28);
        frameIds.add(R.drawable.face_29);
        frameIds.add(R.drawable.face_30);
        frameIds.add(R.drawable.face_31);
        frameIds.add(R.drawable.face_32);
        frameIds.add(R.drawable.face_33);
        frameIds.add(R.drawable.face_34);
        frameIds.add(R.drawable.face_35);
        frameIds.add(R.drawable.face_36);
        frameIds.add(R.drawable.face_37);
        frameIds.add(R.drawable.face_38);
        frameIds.add(R.drawable.face_39);
        frameIds.add(R.drawable.face_40);
        frameIds.add(R.drawable.face_41);
        frameIds.add(R.drawable.face_42);
        frameIds.add(R.drawable.face_43);
        frameIds.add(R.drawable.face_44);
        frameIds.add(R.drawable.face_45);
        frameIds.add(R.drawable.face_46);
        frameIds.add(R.drawable.face_47);
        frameIds.add(R.drawable.face_48);
        frameIds.add(R.drawable.face_49);
        frameIds.add(R.drawable.face_50);
        frameIds.add(R.drawable.face_51);
        frameIds.add(R.drawable.face_52);
        frameIds.add(R.drawable.face_53);
        frameIds.add(R.drawable.face_54);
        frameIds.add(R.drawable.face_55);
        frameIds.add(R.drawable.face_56);
        frameIds.add(R.drawable.face_57);
        frameIds.add(R.drawable.face_58);
        frameIds.add(R.drawable.face_59);
        frameIds.add(R.drawable.face_60);
        frameIds.add(R.drawable.face_61);
        frameIds.add(R.drawable.face_62);
        frameIds.add(R.drawable.face_63);
        frameIds.add(R.drawable.face_64);
        frameIds.add(R.drawable.face_65);
        frameIds.add(R.drawable.face_66);
        frameIds.add(R.drawable.face_67);
        frameIds.add(R.drawable.face_68);
        frameIds.add(R.drawable.face_69);
        frameIds.add(R.drawable.face_70);
        frameIds.add(R.drawable.face_71);
        frameIds.add(R.drawable.face_72);
        frameIds.add(R.drawable.face_73);
        frameIds.add(R.drawable.face_74);
        frameIds.add(R.drawable.face_75);
        frameIds.add(R.drawable.face_76);
        frameIds.add(R.drawable.face_77);
        frameIds.add(R.drawable.face_78);
    }

    /**
     * Fills frameIds with flower_1 to flower_25, 25 entries. The tattoo view loads this set.
     */
    public final void loadFlowerImages() {
        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.flower_1);
        frameIds.add(R.drawable.flower_2);
        frameIds.add(R.drawable.flower_3);
        frameIds.add(R.drawable.flower_4);
        frameIds.add(R.drawable.flower_5);
        frameIds.add(R.drawable.flower_6);
        frameIds.add(R.drawable.flower_7);
        frameIds.add(R.drawable.flower_8);
        frameIds.add(R.drawable.flower_9);
        frameIds.add(R.drawable.flower_10);
        frameIds.add(R.drawable.flower_11);
        frameIds.add(R.drawable.flower_12);
        frameIds.add(R.drawable.flower_13);
        frameIds.add(R.drawable.flower_14);
        frameIds.add(R.drawable.flower_15);
        frameIds.add(R.drawable.flower_16);
        frameIds.add(R.drawable.flower_17);
        frameIds.add(R.drawable.flower_18);
        frameIds.add(R.drawable.flower_19);
        frameIds.add(R.drawable.flower_20);
        frameIds.add(R.drawable.flower_21);
        frameIds.add(R.drawable.flower_22);
        frameIds.add(R.drawable.flower_23);
        frameIds.add(R.drawable.flower_24);
        frameIds.add(R.drawable.flower_25);

    }

    /**
     * Fills frameIds with love1 to love6 first, then love_1 to love_64, 70 entries in all. Grid
     * position 6 is therefore love_1, not love7.
     */
    public final void loadLoveImages() {
        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.love1);
        frameIds.add(R.drawable.love2);
        frameIds.add(R.drawable.love3);
        frameIds.add(R.drawable.love4);
        frameIds.add(R.drawable.love5);
        frameIds.add(R.drawable.love6);
        // From here the underscore-named drawables begin. They are a separate resource series from
        // love1 to love6 above.
        frameIds.add(R.drawable.love_1);
        frameIds.add(R.drawable.love_2);
        frameIds.add(R.drawable.love_3);
        frameIds.add(R.drawable.love_4);
        frameIds.add(R.drawable.love_5);
        frameIds.add(R.drawable.love_6);
        frameIds.add(R.drawable.love_7);
        frameIds.add(R.drawable.love_8);
        frameIds.add(R.drawable.love_9);
        frameIds.add(R.drawable.love_10);
        frameIds.add(R.drawable.love_11);
        frameIds.add(R.drawable.love_12);
        frameIds.add(R.drawable.love_13);
        frameIds.add(R.drawable.love_14);
        frameIds.add(R.drawable.love_15);
        frameIds.add(R.drawable.love_16);
        frameIds.add(R.drawable.love_17);
        frameIds.add(R.drawable.love_18);
        frameIds.add(R.drawable.love_19);
        frameIds.add(R.drawable.love_20);
        frameIds.add(R.drawable.love_21);
        frameIds.add(R.drawable.love_22);
        frameIds.add(R.drawable.love_23);
        frameIds.add(R.drawable.love_24);
        frameIds.add(R.drawable.love_25);
        frameIds.add(R.drawable.love_26);
        frameIds.add(R.drawable.love_27);
        frameIds.add(R.drawable.love_28);
        frameIds.add(R.drawable.love_29);
        frameIds.add(R.drawable.love_30);
        frameIds.add(R.drawable.love_31);
        frameIds.add(R.drawable.love_32);
        frameIds.add(R.drawable.love_33);
        frameIds.add(R.drawable.love_34);
        frameIds.add(R.drawable.love_35);
        frameIds.add(R.drawable.love_36);
        frameIds.add(R.drawable.love_37);
        frameIds.add(R.drawable.love_38);
        frameIds.add(R.drawable.love_39);
        frameIds.add(R.drawable.love_40);
        frameIds.add(R.drawable.love_41);
        frameIds.add(R.drawable.love_42);
        frameIds.add(R.drawable.love_43);
        frameIds.add(R.drawable.love_44);
        frameIds.add(R.drawable.love_45);
        frameIds.add(R.drawable.love_46);
        frameIds.add(R.drawable.love_47);
        frameIds.add(R.drawable.love_48);
        frameIds.add(R.drawable.love_49);
        frameIds.add(R.drawable.love_50);
        frameIds.add(R.drawable.love_51);
        frameIds.add(R.drawable.love_52);
        frameIds.add(R.drawable.love_53);
        frameIds.add(R.drawable.love_54);
        frameIds.add(R.drawable.love_55);
        frameIds.add(R.drawable.love_56);
        frameIds.add(R.drawable.love_57);
        frameIds.add(R.drawable.love_58);
        frameIds.add(R.drawable.love_59);
        frameIds.add(R.drawable.love_60);
        frameIds.add(R.drawable.love_61);
        frameIds.add(R.drawable.love_62);
        frameIds.add(R.drawable.love_63);
        frameIds.add(R.drawable.love_64);
    }

    /**
     * Fills frameIds with themed groups, mostly six drawables each, in the order added. Grid
     * position is the index in this exact sequence, so reordering or inserting lines here changes
     * which drawable a given cell returns.
     */
    public final void loadOtherImages() {
        frameIds = new ArrayList<>();
        frameIds.add(R.drawable.animal1);
        frameIds.add(R.drawable.animal2);
        frameIds.add(R.drawable.animal3);
        frameIds.add(R.drawable.animal4);
        frameIds.add(R.drawable.animal5);
        frameIds.add(R.drawable.animal6);
        frameIds.add(R.drawable.birthday1);
        frameIds.add(R.drawable.birthday2);
        frameIds.add(R.drawable.birthday3);
        frameIds.add(R.drawable.birthday4);
        frameIds.add(R.drawable.birthday5);
        frameIds.add(R.drawable.birthday6);
        frameIds.add(R.drawable.business1);
        frameIds.add(R.drawable.business2);
        frameIds.add(R.drawable.business3);
        frameIds.add(R.drawable.business4);
        frameIds.add(R.drawable.business5);
        frameIds.add(R.drawable.business6);
        frameIds.add(R.drawable.christmas1);
        frameIds.add(R.drawable.christmas2);
        frameIds.add(R.drawable.christmas3);
        frameIds.add(R.drawable.christmas4);
        frameIds.add(R.drawable.christmas5);
        frameIds.add(R.drawable.christmas6);
        frameIds.add(R.drawable.easter1);
        frameIds.add(R.drawable.easter2);
        frameIds.add(R.drawable.easter3);
        frameIds.add(R.drawable.easter4);
        frameIds.add(R.drawable.easter5);
        frameIds.add(R.drawable.easter6);
        frameIds.add(R.drawable.emotions1);
        frameIds.add(R.drawable.emotions2);
        frameIds.add(R.drawable.emotions3);
        frameIds.add(R.drawable.emotions4);
        frameIds.add(R.drawable.emotions5);
        frameIds.add(R.drawable.emotions6);
        frameIds.add(R.drawable.fatherday1);
        frameIds.add(R.drawable.fatherday2);
        frameIds.add(R.drawable.fatherday3);
        frameIds.add(R.drawable.fatherday4);
        frameIds.add(R.drawable.fatherday5);
        frameIds.add(R.drawable.fatherday6);
        frameIds.add(R.drawable.friendship1);
        frameIds.add(R.drawable.friendship2);
        frameIds.add(R.drawable.friendship3);
        frameIds.add(R.drawable.friendship4);
        frameIds.add(R.drawable.friendship5);
        frameIds.add(R.drawable.friendship6);
        frameIds.add(R.drawable.fruits1);
        frameIds.add(R.drawable.fruits2);
        frameIds.add(R.drawable.fruits3);
        frameIds.add(R.drawable.fruits4);
        frameIds.add(R.drawable.fruits5);
        frameIds.add(R.drawable.fruits6);
        frameIds.add(R.drawable.letter1);
        frameIds.add(R.drawable.letter2);
        frameIds.add(R.drawable.letter3);
        frameIds.add(R.drawable.letter4);
        frameIds.add(R.drawable.letter5);
        frameIds.add(R.drawable.letter6);
        frameIds.add(R.drawable.motherday1);
        frameIds.add(R.drawable.motherday2);
        frameIds.add(R.drawable.motherday3);
        frameIds.add(R.drawable.motherday4);
        frameIds.add(R.drawable.motherday5);
        frameIds.add(R.drawable.motherday6);
        frameIds.add(R.drawable.music1);
        frameIds.add(R.drawable.music2);
        frameIds.add(R.drawable.music3);
        frameIds.add(R.drawable.music4);
        frameIds.add(R.drawable.music5);
        frameIds.add(R.drawable.music6);
        frameIds.add(R.drawable.nature1);
        frameIds.add(R.drawable.nature2);
        frameIds.add(R.drawable.nature3);
        frameIds.add(R.drawable.nature4);
        frameIds.add(R.drawable.nature5);
        frameIds.add(R.drawable.nature6);
        frameIds.add(R.drawable.object1);
        frameIds.add(R.drawable.object2);
        frameIds.add(R.drawable.object3);
        frameIds.add(R.drawable.object4);
        frameIds.add(R.drawable.object5);
        frameIds.add(R.drawable.object6);
        frameIds.add(R.drawable.ribbions1);
        frameIds.add(R.drawable.ribbions2);
        frameIds.add(R.drawable.ribbions3);
        frameIds.add(R.drawable.ribbions4);
        frameIds.add(R.drawable.ribbions5);
        frameIds.add(R.drawable.ribbions6);
        frameIds.add(R.drawable.sport1);
        frameIds.add(R.drawable.sport1);
        frameIds.add(R.drawable.sport2);
        frameIds.add(R.drawable.sport3);
        frameIds.add(R.drawable.sport4);
        frameIds.add(R.drawable.sport5);
        frameIds.add(R.drawable.sport6);
        frameIds.add(R.drawable.sun1);
        frameIds.add(R.drawable.sun2);
        frameIds.add(R.drawable.sun3);
        frameIds.add(R.drawable.sun4);
        frameIds.add(R.drawable.sun5);
        frameIds.add(R.drawable.sun6);
        frameIds.add(R.drawable.trasport1);
        frameIds.add(R.drawable.trasport2);
        frameIds.add(R.drawable.trasport3);
        frameIds.add(R.drawable.trasport4);
        frameIds.add(R.drawable.trasport5);
        frameIds.add(R.drawable.trasport6);
        frameIds.add(R.drawable.water1);
        frameIds.add(R.drawable.water2);
        frameIds.add(R.drawable.water3);
        frameIds.add(R.drawable.water6);
        frameIds.add(R.drawable.water4);
        frameIds.add(R.drawable.water5);
        frameIds.add(R.drawable.wedding1);
        frameIds.add(R.drawable.wedding2);
        frameIds.add(R.drawable.wedding3);
        frameIds.add(R.drawable.wedding4);
        frameIds.add(R.drawable.wedding5);
        frameIds.add(R.drawable.wedding6);
        frameIds.add(R.drawable.winter1);
        frameIds.add(R.drawable.winter2);
        frameIds.add(R.drawable.winter3);
        frameIds.add(R.drawable.winter4);
        frameIds.add(R.drawable.winter5);
        frameIds.add(R.drawable.winter6);
    }

    /**
     * Installs a new GridItemClickListener on the grid, replacing any earlier one. Called after
     * each setAdapter.
     */
    public final void bindGridClickListener() {
        gridView.setOnItemClickListener(new GridItemClickListener());
    }

    /**
     * Dispatches on the clicked view's id. Each category case follows the same four steps: load a
     * new frameIds list, wrap it in a new adapter, set that adapter on the grid, and reattach the
     * item listener. Keeping the adapter and frameIds in step is what makes a tapped position map
     * to the right drawable id.
     */
    @Override
    public void onClick(View view) {
        // Ids that match no case fall to default and do nothing.
        switch (view.getId()) {
            // The comment view shows the main and s-numbered set from loadCommentImages.
            case R.id.comment:
                loadCommentImages();
                this.adapter = new ImageGridAdapter(this, frameIds);
                this.gridView.setAdapter(this.adapter);
                bindGridClickListener();
                return;

            // The other view shows the themed set from loadOtherImages.
            case R.id.other:
                loadOtherImages();
                this.adapter = new ImageGridAdapter(this, frameIds);
                this.gridView.setAdapter(this.adapter);
                bindGridClickListener();
                return;


            // The tattoo id loads the flower set, not a tattoo set.
            case R.id.tattoo:
                loadFlowerImages();
                this.adapter = new ImageGridAdapter(this, frameIds);
                this.gridView.setAdapter(this.adapter);
                bindGridClickListener();
                return;

            // The love view shows the love set of 70 drawables.
            case R.id.love:
                loadLoveImages();
                this.adapter = new ImageGridAdapter(this, frameIds);
                this.gridView.setAdapter(this.adapter);
                bindGridClickListener();
                return;

            // The punjabi id loads the face set.
            case R.id.punjabi:
                loadFaceImages();
                this.adapter = new ImageGridAdapter(this, frameIds);
                this.gridView.setAdapter(this.adapter);
                bindGridClickListener();
                return;

            // The mustache id loads the emoji set.
            case R.id.mustache:
                loadEmojiImages();
                this.adapter = new ImageGridAdapter(this, frameIds);
                this.gridView.setAdapter(this.adapter);
                bindGridClickListener();
                return;

            // The goggle id loads the comic set.
            case R.id.goggle:
                loadComicImages();
                this.adapter = new ImageGridAdapter(this, frameIds);
                this.gridView.setAdapter(this.adapter);
                bindGridClickListener();
                return;

            // The cap id loads the cartoon set.
            case R.id.cap:
                loadCartoonImages();
                this.adapter = new ImageGridAdapter(this, frameIds);
                this.gridView.setAdapter(this.adapter);
                bindGridClickListener();
                return;

            // The btntatto id reloads the cake set shown at startup, resetting the grid to its
            // initial content.
            case R.id.btntatto:
                loadCakeImages();
                this.adapter = new ImageGridAdapter(this, frameIds);
                this.gridView.setAdapter(this.adapter);
                bindGridClickListener();
                return;

            // Finishes without calling setResult, so the caller gets Android's default
            // RESULT_CANCELED. selectedFrame keeps whatever value an earlier pick left in it,
            // possibly null.
            case R.id.btnBack:
                finish();
                return;

            default:
                return;
        }
    }

    /**
     * Inner (non-static) class, so it reads the enclosing activity's current frameIds field at tap
     * time rather than a list captured when it was created.
     */
    public class GridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Maps the tapped grid position to a drawable id. Example: with the cake set loaded,
            // tapping the third cell gives position 2 and stores cake_3's id. The position is
            // expected to lie within the list the current adapter was built from, which holds
            // because onClick replaces the list and the adapter together.
            selectedFrame = frameIds.get(position);
            // RESULT_OK must be set before finish so the caller receives it
            // along with the static selectedFrame.
            FrameActivity.this.setResult(RESULT_OK);
            // Counted before finish, so the increment is applied to this instance while it is
            // still running.
            FrameActivity.this.clickCount++;
            // Closes the picker and returns control to the caller with RESULT_OK. The chosen id is
            // passed only through the static selectedFrame, not through a result Intent.
            FrameActivity.this.finish();
        }
    }
}
