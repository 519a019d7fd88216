/*
 * Holds a list of Chan objects in a public field named channels.
 */
package com.milenor.custombox.DB;

import java.util.List;

public class Chans {
  public List<Chan> channels;
}
