// Stand-in for the host application's settings helper, which cannot be had here. It hands on to
// Typesafe Config, so a system property overrides reference.conf.
package util;

import com.typesafe.config.ConfigFactory;

public final class Configurations {

  private Configurations() {
  }

  public static String getString(String key) {
    return ConfigFactory.load().getString(key);
  }
}
