package com.cc.installApk;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 0x7f050021;

    public static final int purple_200 = 0x7f05004a;

    public static final int purple_500 = 0x7f05004b;

    public static final int purple_700 = 0x7f05004c;

    public static final int teal_200 = 0x7f050059;

    public static final int teal_700 = 0x7f05005a;

    public static final int white = 0x7f05005d;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background = 0x7f070058;

    public static final int ic_launcher_foreground = 0x7f070059;

    public static final int ic_left = 0x7f07005a;

    public static final int ic_refresh = 0x7f07005b;

    public static final int ic_right = 0x7f07005c;

    public static final int red_button = 0x7f070069;

    public static final int root_style = 0x7f07006a;

    private drawable() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_round = 0x7f0d0001;

    public static final int ic_new = 0x7f0d0002;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0e001c;

    public static final int clear = 0x7f0e001d;

    public static final int download = 0x7f0e001e;

    public static final int exit = 0x7f0e001f;

    public static final int help = 0x7f0e0020;

    public static final int install = 0x7f0e0021;

    public static final int title = 0x7f0e0024;

    private string() {}
  }

  public static final class style {
    public static final int Theme_安装器 = 0x7f0f010a;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f110000;

    public static final int data_extraction_rules = 0x7f110001;

    public static final int file_paths = 0x7f110002;

    public static final int network_security_config = 0x7f110003;

    private xml() {}
  }
}
