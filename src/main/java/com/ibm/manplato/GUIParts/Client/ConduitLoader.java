package com.ibm.manplato.GUIParts.Client;

import com.ibm.manplato.Conduit.Conduit;

import java.util.Vector;

/**
 * This class should only be used statically
 * It processes the String names of conduit classes and returns valid objects.
 */
public final class ConduitLoader
{
  /**
   * Placeholder for loading a conduit from a URL; always returns null.
   */
  public Conduit loadFromURL(String URL) throws ConduitNotValidException
  {
    return null;
  }

  /**
   * Obtain a list of all conduits in DirConduits
   * @return a Vector of valid, initialised conduits
   */
  public static Vector loadDefaults()
  {
    Vector defaultConduits = new Vector();
    // Each name must be a class with a public no-arg constructor that implements Conduit.
    Vector defaultConduitNames = dirConduits();

    for (int i = 0; i < defaultConduitNames.size(); i++)
    {
      try
      {
        Class conduitClass = Class.forName((String)defaultConduitNames.elementAt(i));
        Conduit conduit = (Conduit)conduitClass.newInstance();
        defaultConduits.addElement(conduit);
      }
      catch (Exception e)
      {
        // A conduit that fails to load is logged and skipped, so the Vector returned can be
        // shorter than the list of names.
        System.out.println("Unable to load conduit:\n" + e);
      }
    }

    return defaultConduits;
  }

  /**
   * @return A list of all the default conduits. These are: AboutConduit, DefaultConduit, Installer, Deleter, NotesConduit
   */
  public static Vector dirConduits()
  {
    Vector conduits = new Vector();

    conduits.addElement("com.ibm.manplato.Conduit.AboutConduit");

    conduits.addElement("com.ibm.manplato.Conduit.DefaultConduit");
    conduits.addElement("com.ibm.manplato.Conduit.Installer");
    conduits.addElement("com.ibm.manplato.Conduit.Deleter");
    conduits.addElement("com.ibm.manplato.Conduit.LN.NotesConduit");

    return conduits;
  }

  /**
   * Private constructor prevents non-static use.
   */
  private ConduitLoader() {}
}
