package com.quabevik.homepack.lib;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
    }
    public static final class attr {
        public static final int balloonStyle=0x7f010001;
        public static final int balloon_background=0x7f01001a;
        public static final int balloon_down_arrow=0x7f01001c;
        public static final int balloon_left_arrow=0x7f01001d;
        public static final int balloon_right_arrow=0x7f01001e;
        public static final int balloon_up_arrow=0x7f01001b;
        public static final int currentPageDrawable=0x7f010005;
        public static final int custom_view=0x7f010021;
        public static final int flingable=0x7f01002d;
        public static final int gridViewResource=0x7f010012;
        public static final int horizontalDivider=0x7f01000d;
        public static final int horizontalGap=0x7f010026;
        public static final int horizontalSpacing=0x7f01000b;
        public static final int icon=0x7f01001f;
        public static final int iconDrawable=0x7f010019;
        public static final int iconHeight=0x7f010016;
        public static final int iconLabelStyle=0x7f010002;
        public static final int iconPadding=0x7f010018;
        public static final int iconWidth=0x7f010015;
        public static final int largeContentHeight=0x7f01000f;
        public static final int lineContentHeight=0x7f010011;
        public static final int menubutton_view=0x7f010022;
        public static final int moreLeftDrawable=0x7f010006;
        public static final int moreRightDrawable=0x7f010007;
        public static final int normalPageDrawable=0x7f010004;
        public static final int numColumns=0x7f01000a;
        public static final int numRows=0x7f010009;
        public static final int numberPickerDownButtonStyle=0x7f01002a;
        public static final int numberPickerInputTextStyle=0x7f01002b;
        public static final int numberPickerStyle=0x7f010028;
        public static final int numberPickerUpButtonStyle=0x7f010029;
        public static final int pagedViewHeight=0x7f010010;
        public static final int pagedViewId=0x7f010013;
        public static final int paddingLeft=0x7f010024;
        public static final int paddingRight=0x7f010025;
        public static final int paddingTop=0x7f010023;
        public static final int pageIndicatorStyle = 0x7f010000;
        public static final int pageIndicatorView=0x7f010003;
        public static final int pageIndicatorViewId=0x7f010014;
        public static final int selectionDivider=0x7f01002e;
        public static final int selectionDividerHeight=0x7f01002f;
        public static final int smallContentHeight=0x7f01000e;
        public static final int solidColor=0x7f01002c;
        public static final int spacingWidth=0x7f010008;
        public static final int standardIconSize=0x7f010017;
        public static final int title=0x7f010020;
        public static final int verticalGap=0x7f010027;
        public static final int verticalSpacing=0x7f01000c;
    }
    public static final class color {
        public static final int preview_bottom_bg_color=0x7f050002;
        public static final int screenshots_bg_color=0x7f050001;
        public static final int splash_bg_color=0x7f050000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int apply_button_textsize=0x7f070004;
        public static final int bottom_description_textsize=0x7f070003;
        public static final int paged_view_top=0x7f070002;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int button_normal=0x7f020001;
        public static final int button_pressed=0x7f020002;
        public static final int confirm_button=0x7f020003;
        public static final int dialog_bg=0x7f020004;
        public static final int homepack_gradient_left=0x7f020005;
        public static final int homepack_gradient_right=0x7f020006;
        public static final int page_indicator_normal=0x7f020007;
        public static final int page_indicator_selected=0x7f020008;
        public static final int splash_screen=0x7f020009;
    }
    public static final class id {
        public static final int apply_button=0x7f0b0009;
        public static final int bottom_layout=0x7f0b0007;
        public static final int dialog_message=0x7f0b0002;
        public static final int dialog_ok_button=0x7f0b0003;
        public static final int divider=0x7f0b0006;
        public static final int indicator=0x7f0b0005;
        public static final int info=0x7f0b0008;
        public static final int pages=0x7f0b0004;
        public static final int preview_view=0x7f0b0000;
        public static final int splash_view=0x7f0b0001;
    }
    public static final class integer {
        public static final int fade_in_duration=0x7f090001;
        public static final int fade_out_duration=0x7f090002;
        public static final int splash_screen_duration=0x7f090000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int homepack_dialog=0x7f030001;
        public static final int preview_view=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int ask_install_buzzlauncher_playstore=0x7f060002;
        public static final int ask_install_buzzlauncher_tstore=0x7f060003;
        public static final int apply=0x7f060004;
        public static final int install_buzzlauncher=0x7f060005;
        public static final int market_kind=0x7f060000;
        public static final int press_apply_button=0x7f060006;
        public static final int utm_medium=0x7f060007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int PageIndicator=0x7f080002;
        public static final int PreviewBottomText=0x7f080003;
        public static final int Theme_Dialog_PopupList=0x7f080004;
    }
    public static final class styleable {
        public static final int[] Balloon = { 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e };
        public static final int Balloon_balloon_background = 0;
        public static final int Balloon_balloon_down_arrow = 2;
        public static final int Balloon_balloon_left_arrow = 3;
        public static final int Balloon_balloon_right_arrow = 4;
        public static final int Balloon_balloon_up_arrow = 1;
        public static final int[] CustomActionBar = { 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022 };
        public static final int CustomActionBar_custom_view = 2;
        public static final int CustomActionBar_icon = 0;
        public static final int CustomActionBar_menubutton_view = 3;
        public static final int CustomActionBar_title = 1;
        public static final int[] FixedGridAdapterView = { 0x7f010009, 0x7f01000a, 0x7f010012, 0x7f010013, 0x7f010014 };
        public static final int FixedGridAdapterView_gridViewResource = 2;
        public static final int FixedGridAdapterView_numColumns = 1;
        public static final int FixedGridAdapterView_numRows = 0;
        public static final int FixedGridAdapterView_pageIndicatorViewId = 4;
        public static final int FixedGridAdapterView_pagedViewId = 3;
        public static final int[] FixedGridLayout = { 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d };
        public static final int FixedGridLayout_horizontalDivider = 4;
        public static final int FixedGridLayout_horizontalSpacing = 2;
        public static final int FixedGridLayout_numColumns = 1;
        public static final int FixedGridLayout_numRows = 0;
        public static final int FixedGridLayout_verticalSpacing = 3;
        public static final int[] IconLabelView = { 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019 };
        public static final int IconLabelView_iconDrawable = 4;
        public static final int IconLabelView_iconHeight = 1;
        public static final int IconLabelView_iconPadding = 3;
        public static final int IconLabelView_iconWidth = 0;
        public static final int IconLabelView_standardIconSize = 2;
        public static final int[] ItemDetailView = { 0x7f010009, 0x7f01000a, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };
        public static final int ItemDetailView_gridViewResource = 6;
        public static final int ItemDetailView_largeContentHeight = 3;
        public static final int ItemDetailView_lineContentHeight = 5;
        public static final int ItemDetailView_numColumns = 1;
        public static final int ItemDetailView_numRows = 0;
        public static final int ItemDetailView_pagedViewHeight = 4;
        public static final int ItemDetailView_smallContentHeight = 2;
        public static final int[] NumberPicker = { 0x010100c4, 0x010100e0, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f };
        public static final int NumberPicker_android_fadingEdgeLength = 1;
        public static final int NumberPicker_android_maxHeight = 3;
        public static final int NumberPicker_android_maxWidth = 2;
        public static final int NumberPicker_android_minHeight = 5;
        public static final int NumberPicker_android_minWidth = 4;
        public static final int NumberPicker_android_orientation = 0;
        public static final int NumberPicker_flingable = 7;
        public static final int NumberPicker_selectionDivider = 8;
        public static final int NumberPicker_selectionDividerHeight = 9;
        public static final int NumberPicker_solidColor = 6;
        public static final int[] PageIndicatorView = { 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008 };
        public static final int PageIndicatorView_currentPageDrawable = 1;
        public static final int PageIndicatorView_moreLeftDrawable = 2;
        public static final int PageIndicatorView_moreRightDrawable = 3;
        public static final int PageIndicatorView_normalPageDrawable = 0;
        public static final int PageIndicatorView_spacingWidth = 4;
        public static final int[] PagedView = { 0x7f010003 };
        public static final int PagedView_pageIndicatorView = 0;
        public static final int[] panel_in_margin = { 0x7f010026, 0x7f010027 };
        public static final int panel_in_margin_horizontalGap = 0;
        public static final int panel_in_margin_verticalGap = 1;
        public static final int[] panel_out_margin = { 0x7f010023, 0x7f010024, 0x7f010025 };
        public static final int panel_out_margin_paddingLeft = 1;
        public static final int panel_out_margin_paddingRight = 2;
        public static final int panel_out_margin_paddingTop = 0;
    }
}
