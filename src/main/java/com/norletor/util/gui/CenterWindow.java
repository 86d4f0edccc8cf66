package com.norletor.util.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

public class CenterWindow
{


private CenterWindow()
{
	// Private constructor for static class...
}

public static void centerWindow( Window config)
{
	// Get the size of the window...
	Dimension dimWindow = config.getSize();

	// Determine a centered position...
	Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
	int iExcessSpaceX = dimScreen.width - dimWindow.width;
	int iExcessSpaceY = dimScreen.height - dimWindow.height;

	int iX = 0;
	int iY = 0;;
	// A window larger than the screen gets 0 on that axis. For example, screen width 1024 and
	// window width 1200 give excess -176, so x=0 and the top-left corner stays visible.
	if( iExcessSpaceX > 0)
		iX = iExcessSpaceX / 2;
	if( iExcessSpaceY > 0)
		iY = iExcessSpaceY / 2;

	config.setLocation( iX, iY);
}

}
