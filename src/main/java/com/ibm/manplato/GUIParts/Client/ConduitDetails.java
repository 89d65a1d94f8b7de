/*
 * Shows a conduit's name, its runtime class name and its descriptive text in read-only fields of a
 * frame with one OK button. The constructor builds, packs and places the layout, then fills the
 * fields without showing the frame. Calling displayConduit with force true refills the fields,
 * shows the frame and puts focus on OK. OK hides the frame rather than disposing it, so one
 * instance can be shown again and again.
 */
package com.ibm.manplato.GUIParts.Client;

import com.ibm.manplato.Conduit.Conduit;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class ConduitDetails extends JFrame {
  /**
   * The cast needs the bundle found for this base name to be a ListResourceBundle; a bundle of any
   * other kind makes construction fail with ClassCastException.
   */
  private ListResourceBundle resStrings = (ListResourceBundle)ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");
  private JFrame thisFrame = null;
  private Container thisContainer = null;

  private JPanel mainPane;
  private JPanel buttonPane;
  private JLabel labelName;
  private JLabel labelClass;
  private JLabel labelDescription;
  private JTextField textName;
  private JTextField textClass;
  private JScrollPane textDescriptionScroller;
  private JTextArea textDescription;
  private JButton buttonOK;

  public ConduitDetails(Conduit conduit) {
    thisFrame = this;
    thisContainer = getContentPane();
    thisContainer.setLayout(new BorderLayout());
    setTitle(resStrings.getString("appTitle"));
    try {
      // Any failure while loading the icon is swallowed, and the frame keeps its default icon.
      setIconImage(
        Toolkit.getDefaultToolkit().getImage(
          getClass().getResource("/com/ibm/manplato/Resources/icon1.gif")
        )
      );
    } catch (Throwable ex) {};

    // Create main pane
    mainPane = new JPanel(new GridBagLayout());
    labelName = new JLabel(resStrings.getString("Details_labelName"));
    labelClass = new JLabel(resStrings.getString("Details_labelClass"));
    labelDescription = new JLabel(resStrings.getString("Details_labelDescription"));
    textName = new JTextField();
    textClass = new JTextField();
    // Five rows by thirty columns sets the preferred size of the description area, which pack uses
    // when sizing the frame.
    textDescription = new JTextArea(5, 30);
    textDescriptionScroller = new JScrollPane(textDescription);

    // Attributes of components
    textName.setEditable(false);
    textClass.setEditable(false);
    textDescription.setEditable(false);
    textDescription.setLineWrap(true);
    textDescription.setWrapStyleWord(true);

    // Add components to main pane
    GridBagUtil.constrain(mainPane, labelName, 1, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0, 10,10,0,10);
    GridBagUtil.constrain(mainPane, textName, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0, 0.0, 5,10,0,10);
    GridBagUtil.constrain(mainPane, labelClass, 1, 3, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0, 10,10,0,10);
    GridBagUtil.constrain(mainPane, textClass, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0, 0.0, 5,10,0,10);
    GridBagUtil.constrain(mainPane, labelDescription, 1, 5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0, 0.0, 10,10,0,10);
    // Only the description scroller fills in both directions and spans two grid rows, so it is the
    // part that stretches when the frame is resized.
    GridBagUtil.constrain(mainPane, textDescriptionScroller, 1, 6, 1, 2, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1.0, 1.0, 5,10,10,10);

    // Create button pane
    buttonOK = new JButton(resStrings.getString("buttonOK"));
    buttonOK.addActionListener(new Action(this));

		// Set the OK button to be the default button
		buttonOK.setDefaultCapable(true);
		buttonOK.setEnabled(true);
		// As the root pane's default button, OK is pressed by Enter from within the frame.
		getRootPane().setDefaultButton(buttonOK);

    buttonPane = new JPanel();
    buttonPane.add(buttonOK);

    // Add panes
    thisContainer.add(mainPane, BorderLayout.CENTER);
    thisContainer.add(buttonPane, BorderLayout.SOUTH);

    // pack has to run before the placement below, because getSize is only meaningful once the
    // frame has been laid out.
    pack();

    // Center on screen
    setBounds(FrameUtils.center(getSize()));

    // Set values up
    displayConduit(conduit, false);
  }

  void displayConduit(Conduit conduit, boolean force) {
    textName.setText(conduit.getConduitName());
    // The class name comes from the conduit object's runtime class, so a subclass shows its own
    // name.
    textClass.setText(conduit.getClass().getName());
    String sDescription = conduit.getDescriptiveText();
    if (sDescription != null) {
      textDescription.setText(sDescription);
      // Moving the caret to 0 makes the scroller show the start of a long description instead of
      // its end.
      textDescription.setCaretPosition(0);
    }

    if (force) {
      show();
      requestFocus();
      // Deferring the focus request lets the events queued by show and requestFocus run first, so
      // focus ends on OK.
      SwingUtilities.invokeLater(new Runnable() {
        public final void run() {
          buttonOK.requestFocus();
        }
      });
    }
  }

  /**
   * Listener for the OK button; it keeps its frame so it can reach the frame's strings and hide
   * it.
   */
  static class Action extends AbstractAction {
    private final ConduitDetails owner;

    Action(ConduitDetails owner) {
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
      // A JButton's action command defaults to its label text, which is why the OK label from the
      // bundle is the value tested.
      if (e.getActionCommand() == owner.resStrings.getString("buttonOK")) {
        // hide keeps the frame and its fields, so a later displayConduit with force true reuses
        // this window.
        owner.thisFrame.hide();
      }
    }
  }
}
