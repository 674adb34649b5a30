package com.zalronia.javascriptviewer;

public final class R {
    private R() {}
    public static final class anim {
        public static final int anim_translate_bottom = 0x7f01000c;
        public static final int splash_logo_anim = 0x7f01002d;
        private anim() {}
    }
    public static final class color {
        public static final int bg_color = 0x7f050021;
        public static final int bg_color_main = 0x7f050022;
        public static final int bg_color_row = 0x7f050023;
        public static final int bg_dialog_color = 0x7f050024;
        public static final int black = 0x7f050025;
        public static final int btn_color_main = 0x7f050030;
        public static final int color_black_light = 0x7f050039;
        public static final int color_blue_gray = 0x7f05003a;
        public static final int gray_color = 0x7f050074;
        public static final int heading_text_color = 0x7f050075;
        public static final int purple_200 = 0x7f050313;
        public static final int purple_300 = 0x7f050314;
        public static final int purple_500 = 0x7f050315;
        public static final int purple_700 = 0x7f050316;
        public static final int sub_text_color = 0x7f05031d;
        public static final int teal_200 = 0x7f050324;
        public static final int teal_500 = 0x7f050325;
        public static final int teal_700 = 0x7f050326;
        public static final int text_color = 0x7f050327;
        public static final int transparent = 0x7f05032a;
        public static final int white = 0x7f05032b;
        private color() {}
    }
    public static final class drawable {
        public static final int bg_alert_dialog = 0x7f07007c;
        public static final int bg_bottom_sheet = 0x7f07007d;
        public static final int bg_btn_main_left = 0x7f07007e;
        public static final int bg_button = 0x7f07007f;
        public static final int bg_close = 0x7f070080;
        public static final int bg_code_file = 0x7f070081;
        public static final int bg_delete = 0x7f070082;
        public static final int bg_dialog_inset = 0x7f070083;
        public static final int bg_edittext = 0x7f070084;
        public static final int bg_icon = 0x7f070085;
        public static final int bg_icon_2 = 0x7f070086;
        public static final int bg_label = 0x7f070087;
        public static final int bg_main = 0x7f070088;
        public static final int bg_page_up_down = 0x7f070089;
        public static final int bg_pdf_left = 0x7f07008a;
        public static final int bg_pdf_right = 0x7f07008b;
        public static final int bg_pdf_row = 0x7f07008c;
        public static final int bg_setting = 0x7f07008d;
        public static final int bg_splash_screen = 0x7f07008e;
        public static final int ic_arrow_down = 0x7f0700b9;
        public static final int ic_arrow_up = 0x7f0700ba;
        public static final int ic_close = 0x7f0700c4;
        public static final int ic_code = 0x7f0700c5;
        public static final int ic_delete = 0x7f0700c6;
        public static final int ic_edit = 0x7f0700c8;
        public static final int ic_file_edit = 0x7f0700ca;
        public static final int ic_font = 0x7f0700cc;
        public static final int ic_go_to_line = 0x7f0700cd;
        public static final int ic_header = 0x7f0700ce;
        public static final int ic_paste = 0x7f0700d8;
        public static final int ic_pdf = 0x7f0700d9;
        public static final int ic_printer = 0x7f0700da;
        public static final int ic_python = 0x7f0700dc;
        public static final int ic_recently = 0x7f0700dd;
        public static final int ic_redo = 0x7f0700de;
        public static final int ic_replace = 0x7f0700df;
        public static final int ic_save = 0x7f0700e0;
        public static final int ic_search = 0x7f0700e1;
        public static final int ic_setting = 0x7f0700e3;
        public static final int ic_share = 0x7f0700e4;
        public static final int ic_share_file = 0x7f0700e5;
        public static final int ic_theme = 0x7f0700e6;
        public static final int ic_undo = 0x7f0700e7;
        private drawable() {}
    }
    public static final class font {
        public static final int oxygen_bold = 0x7f080000;
        public static final int oxygen_bold_font = 0x7f080001;
        public static final int oxygen_regular = 0x7f080002;
        public static final int oxygen_regular_font = 0x7f080003;
        private font() {}
    }
    public static final class id {
        public static final int btnCancel = 0x7f090070;
        public static final int btnDarkTheme = 0x7f090071;
        public static final int btnDefaultTheme = 0x7f090072;
        public static final int btnGo = 0x7f090073;
        public static final int btnLightTheme = 0x7f090074;
        public static final int btnPickPDFFile = 0x7f090075;
        public static final int btnSearch = 0x7f090076;
        public static final int btnSubmit = 0x7f090077;
        public static final int cardView = 0x7f09007c;
        public static final int editTextLineNum = 0x7f0900c3;
        public static final int editor = 0x7f0900c6;
        public static final int etFileName = 0x7f0900ce;
        public static final int etSearch = 0x7f0900cf;
        public static final int fabPrinter = 0x7f0900d3;
        public static final int imgClearFindFocus = 0x7f090100;
        public static final int imgDelete = 0x7f090101;
        public static final int imgFile = 0x7f090102;
        public static final int imgFileIcon = 0x7f090103;
        public static final int imgHeader = 0x7f090104;
        public static final int imgLogo = 0x7f090105;
        public static final int imgPageDown = 0x7f090106;
        public static final int imgPageUp = 0x7f090107;
        public static final int imgRedo = 0x7f090108;
        public static final int imgSaveCode = 0x7f090109;
        public static final int imgShare = 0x7f09010a;
        public static final int imgUndo = 0x7f09010b;
        public static final int layoutAdContainer = 0x7f090118;
        public static final int layoutCodeEditor = 0x7f090119;
        public static final int layoutDelete = 0x7f09011a;
        public static final int layoutDeleteFile = 0x7f09011b;
        public static final int layoutEditedFiles = 0x7f09011c;
        public static final int layoutIcon = 0x7f09011d;
        public static final int layoutNext = 0x7f09011e;
        public static final int layoutNoEditedFile = 0x7f09011f;
        public static final int layoutPageUpDown = 0x7f090120;
        public static final int layoutPdfFiles = 0x7f090121;
        public static final int layoutPrevious = 0x7f090122;
        public static final int layoutReplace = 0x7f090123;
        public static final int layoutSetting = 0x7f090124;
        public static final int layoutShareDelete = 0x7f090125;
        public static final int layoutShareFile = 0x7f090126;
        public static final int lineSeparator = 0x7f09012d;
        public static final int lineSeparator1 = 0x7f09012e;
        public static final int navConvertToPdf = 0x7f09016e;
        public static final int navEditorTheme = 0x7f09016f;
        public static final int navFindAndReplace = 0x7f090170;
        public static final int navGoToLineNum = 0x7f090171;
        public static final int navShareFile = 0x7f090172;
        public static final int pdfView = 0x7f0901a6;
        public static final int progressBar = 0x7f0901ad;
        public static final int radioDarcula = 0x7f0901b1;
        public static final int radioGroup = 0x7f0901b2;
        public static final int radioLadiesNight = 0x7f0901b3;
        public static final int radioMonokai = 0x7f0901b4;
        public static final int radioObsidian = 0x7f0901b5;
        public static final int radioTomorrowNight = 0x7f0901b6;
        public static final int radioVisualStudio2013 = 0x7f0901b7;
        public static final int recyclerView = 0x7f0901ba;
        public static final int recyclerViewPDFFile = 0x7f0901bb;
        public static final int scroller = 0x7f0901cf;
        public static final int seekBarFontSize = 0x7f0901da;
        public static final int switchAutoIndentation = 0x7f090204;
        public static final int switchCodeCompletion = 0x7f090205;
        public static final int switchLineNum = 0x7f090206;
        public static final int switchPinchZoom = 0x7f090207;
        public static final int switchWordWrap = 0x7f090208;
        public static final int themeToggleBtn = 0x7f090227;
        public static final int title = 0x7f090229;
        public static final int toolbar = 0x7f09022d;
        public static final int tvAppTheme = 0x7f09023c;
        public static final int tvCodeCompletionDes = 0x7f09023d;
        public static final int tvCodeCompletionTitle = 0x7f09023e;
        public static final int tvConvertedPdf = 0x7f09023f;
        public static final int tvDescription = 0x7f090240;
        public static final int tvDialogMessage = 0x7f090241;
        public static final int tvDialogTitle = 0x7f090242;
        public static final int tvEditor = 0x7f090243;
        public static final int tvEditorFont = 0x7f090244;
        public static final int tvFileDate = 0x7f090245;
        public static final int tvFileDetail = 0x7f090246;
        public static final int tvFileName = 0x7f090247;
        public static final int tvFileSize = 0x7f090248;
        public static final int tvFont = 0x7f090249;
        public static final int tvFontSize = 0x7f09024a;
        public static final int tvHeaderTitle = 0x7f09024b;
        public static final int tvHeading = 0x7f09024c;
        public static final int tvIndentationDes = 0x7f09024d;
        public static final int tvIndentationTitle = 0x7f09024e;
        public static final int tvLineNumDes = 0x7f09024f;
        public static final int tvLineNumTitle = 0x7f090250;
        public static final int tvNoRecentCSVFile = 0x7f090251;
        public static final int tvPdfFileTitle = 0x7f090252;
        public static final int tvPinchDes = 0x7f090253;
        public static final int tvPinchTitle = 0x7f090254;
        public static final int tvTheme = 0x7f090255;
        public static final int tvToolBarTitle = 0x7f090256;
        public static final int tvWordWrapDes = 0x7f090257;
        public static final int tvWordWrapTitle = 0x7f090258;
        private id() {}
    }
    public static final class layout {
        public static final int activity_code_viewer = 0x7f0c001c;
        public static final int activity_converted_pdf_file = 0x7f0c001d;
        public static final int activity_edited_code_file = 0x7f0c001e;
        public static final int activity_main = 0x7f0c001f;
        public static final int activity_pdf_viewer = 0x7f0c0020;
        public static final int activity_setting = 0x7f0c0021;
        public static final int activity_splash_screen = 0x7f0c0022;
        public static final int fragment_theme_dialog = 0x7f0c0037;
        public static final int item_suggestion = 0x7f0c003a;
        public static final int layout_alert_dialog = 0x7f0c003b;
        public static final int layout_code_file_row = 0x7f0c003c;
        public static final int layout_filename_dialog = 0x7f0c003d;
        public static final int layout_full_screen_loading = 0x7f0c003e;
        public static final int layout_go_to_number_dialog = 0x7f0c003f;
        public static final int layout_pdf_file_row = 0x7f0c0040;
        public static final int layout_search_dialog = 0x7f0c0041;
        private layout() {}
    }
    public static final class menu {
        public static final int menu_code_viewer = 0x7f0e0000;
        private menu() {}
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_round = 0x7f0f0001;
        private mipmap() {}
    }
    public static final class string {
        public static final int ad_open = 0x7f11001b;
        public static final int admob_app_id = 0x7f11001c;
        public static final int app_name = 0x7f11001e;
        public static final int banner_ad = 0x7f110020;
        public static final int interstitial_ad = 0x7f110055;
        public static final int str_15 = 0x7f1100e1;
        public static final int str__btn_pdf_des = 0x7f1100e2;
        public static final int str__editor_setting = 0x7f1100e3;
        public static final int str_all_edited_code_files = 0x7f1100e4;
        public static final int str_apply = 0x7f1100e5;
        public static final int str_auto_indentation = 0x7f1100e6;
        public static final int str_auto_indentation_des = 0x7f1100e7;
        public static final int str_cancel = 0x7f1100e8;
        public static final int str_change_app_theme = 0x7f1100e9;
        public static final int str_change_font_size = 0x7f1100ea;
        public static final int str_choose_editor_language = 0x7f1100eb;
        public static final int str_code_completion = 0x7f1100ec;
        public static final int str_code_completion_des = 0x7f1100ed;
        public static final int str_code_des_splashscreen = 0x7f1100ee;
        public static final int str_convert_to_pdf = 0x7f1100ef;
        public static final int str_converted_pdf_des = 0x7f1100f0;
        public static final int str_converted_pdf_files = 0x7f1100f1;
        public static final int str_converting_code_pdf = 0x7f1100f2;
        public static final int str_created_by_lng = 0x7f1100f3;
        public static final int str_darcula = 0x7f1100f4;
        public static final int str_dark = 0x7f1100f5;
        public static final int str_default = 0x7f1100f6;
        public static final int str_delete_file_msg = 0x7f1100f7;
        public static final int str_delete_file_success_msg = 0x7f1100f8;
        public static final int str_delete_file_title = 0x7f1100f9;
        public static final int str_dismiss = 0x7f1100fa;
        public static final int str_edit = 0x7f1100fb;
        public static final int str_edited_files = 0x7f1100fc;
        public static final int str_editor = 0x7f1100fd;
        public static final int str_editor_font_size = 0x7f1100fe;
        public static final int str_editor_setting = 0x7f1100ff;
        public static final int str_editor_theme = 0x7f110100;
        public static final int str_enter_a_line_number = 0x7f110101;
        public static final int str_enter_file_name = 0x7f110102;
        public static final int str_enter_text_to_search = 0x7f110103;
        public static final int str_file_detail = 0x7f110104;
        public static final int str_filename_here = 0x7f110105;
        public static final int str_find = 0x7f110106;
        public static final int str_find_and_replace = 0x7f110107;
        public static final int str_font = 0x7f110108;
        public static final int str_get_c_code_des = 0x7f110109;
        public static final int str_get_code = 0x7f11010a;
        public static final int str_go = 0x7f11010b;
        public static final int str_go_to_a_line_number = 0x7f11010c;
        public static final int str_history = 0x7f11010d;
        public static final int str_js = 0x7f11010e;
        public static final int str_js_viewer_and_editor = 0x7f11010f;
        public static final int str_js_viewer_editor = 0x7f110110;
        public static final int str_ladies_night = 0x7f110111;
        public static final int str_light = 0x7f110112;
        public static final int str_line_num_des = 0x7f110113;
        public static final int str_line_number = 0x7f110114;
        public static final int str_monokai = 0x7f110115;
        public static final int str_next = 0x7f110116;
        public static final int str_no_edited_files = 0x7f110117;
        public static final int str_no_internet_connection = 0x7f110118;
        public static final int str_no_pdf_exist = 0x7f110119;
        public static final int str_no_recent_file_exist = 0x7f11011a;
        public static final int str_obsidian = 0x7f11011b;
        public static final int str_open = 0x7f11011c;
        public static final int str_paste_copied_url = 0x7f11011d;
        public static final int str_pick_code_file = 0x7f11011e;
        public static final int str_pick_pdf_file = 0x7f11011f;
        public static final int str_pinch_zoom = 0x7f110120;
        public static final int str_pinch_zoom_des = 0x7f110121;
        public static final int str_please_wait = 0x7f110122;
        public static final int str_preview = 0x7f110123;
        public static final int str_previous = 0x7f110124;
        public static final int str_print = 0x7f110125;
        public static final int str_rate_us = 0x7f110126;
        public static final int str_recently_file_des = 0x7f110127;
        public static final int str_recently_view_file = 0x7f110128;
        public static final int str_replace = 0x7f110129;
        public static final int str_save = 0x7f11012a;
        public static final int str_search = 0x7f11012b;
        public static final int str_select_an_option = 0x7f11012c;
        public static final int str_select_theme_for_editor = 0x7f11012d;
        public static final int str_setting_des = 0x7f11012e;
        public static final int str_settings = 0x7f11012f;
        public static final int str_share = 0x7f110130;
        public static final int str_share_file = 0x7f110131;
        public static final int str_share_file_via = 0x7f110132;
        public static final int str_submit = 0x7f110133;
        public static final int str_theme = 0x7f110134;
        public static final int str_to_pdf = 0x7f110135;
        public static final int str_tomorrow_night = 0x7f110136;
        public static final int str_url_here = 0x7f110137;
        public static final int str_view_code_file = 0x7f110138;
        public static final int str_visual_studio_2013 = 0x7f110139;
        public static final int str_word_wrap = 0x7f11013a;
        public static final int str_word_wrap_des = 0x7f11013b;
        private string() {}
    }
    public static final class style {
        public static final int BottomSheetStyle = 0x7f12011f;
        public static final int Model = 0x7f120142;
        public static final int Theme_JavaScriptViewer = 0x7f120236;
        private style() {}
    }
    public static final class xml {
        public static final int provider_paths = 0x7f140001;
        private xml() {}
    }
}
