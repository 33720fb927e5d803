package me.galnomex.util;

import android.app.Activity;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ExitBy2Click {
  /**
   * One static flag is shared by every caller; a second call within 2000 ms finishes the activity.
   */
  private static Boolean isExit = false;
  public static void exitBy2Click (Activity context){
    if (!isExit) {
      isExit = true;
      Toast.makeText(context, "再点一次退出程序",Toast.LENGTH_SHORT ).show();
      Timer tExit = new Timer();
      // A timer thread clears the flag after 2000 ms, starting the window over, and then ends.
      tExit.schedule(new TimerTask() {
                       @Override
                       public void run() {
                         isExit = false;
                         tExit.cancel();
                       }
                     }, 2000);
    } else
      context.finish();
  }

}
