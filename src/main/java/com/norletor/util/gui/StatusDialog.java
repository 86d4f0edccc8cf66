/*
 * Shows a small dialog with a progress bar that runs from 0 to 100 and an optional text label
 * above it, with a wait cursor over the dialog. Every constructor calls the matching JDialog
 * constructor and then init, which builds the panel. Callers can change the label and percentage
 * at any time, place the dialog over its owner, or show it while a worker thread runs.
 */
package com.norletor.util.gui;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class StatusDialog extends JDialog
{
private JProgressBar	m_loadStatus;
private JPanel			m_loadPanel;
private JLabel			m_loadLabel;

public StatusDialog( Frame parent)
{
	super( parent);
	init( null);
}

public StatusDialog( Frame parent, boolean modal)
{
	super( parent, modal);
	init( null);
}

public StatusDialog( Frame parent, String title)
{
	super( parent, title);
	init( null);
}

public StatusDialog( Frame parent, String title, boolean modal)
{
	super( parent, title, modal);
	init( null);
}

public StatusDialog( Frame parent, String title, boolean modal, String label)
{
	super( parent, title, modal);
	init( label);
}

public StatusDialog( Dialog parent)
{
	super( parent);
	init( null);
}

public StatusDialog( Dialog parent, boolean modal)
{
	super( parent, modal);
	init( null);
}

public StatusDialog( Dialog parent, String title)
{
	super( parent, title);
	init( null);
}

public StatusDialog( Dialog parent, String title, boolean modal)
{
	super( parent, title, modal);
	init( null);
}

public StatusDialog( Dialog parent, String title, boolean modal, String label)
{
	super( parent, title, modal);
	init( label);
}

/**
 * A null label gives a one-row grid holding only the bar. A non-null label gives two rows, with
 * the label above the bar.
 */
private void init( String label)
{
	setResizable( false);
	// The window close button does nothing, so only code can hide or dispose the dialog.
	setDefaultCloseOperation( DO_NOTHING_ON_CLOSE);
	setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));

	m_loadStatus = new JProgressBar( 0, 100);
	m_loadStatus.setStringPainted( true);
	m_loadStatus.setBorderPainted( true);
	
	m_loadPanel = new javax.swing.JPanel();
	if( label != null)
	{
		m_loadLabel = new javax.swing.JLabel( label);
		m_loadPanel.setLayout( new GridLayout( 2, 1));
		m_loadPanel.add( m_loadLabel);
		m_loadPanel.add( m_loadStatus);
	}
	else
	{
		m_loadPanel.setLayout( new GridLayout( 1, 1));
		m_loadPanel.add( m_loadStatus);
	}
	
	m_loadPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10));
	setContentPane( m_loadPanel);
	pack();
}

/**
 * The same progress bar is added back after removeAll, so its value is kept. pack() resizes the
 * dialog to fit the new label text. After a null label, getLoadLabel returns null.
 */
public void setLoadLabel( String label)
{
	m_loadPanel.removeAll();
	if( label != null)
	{
		m_loadLabel = new javax.swing.JLabel( label);
		m_loadPanel.setLayout( new GridLayout( 2, 1));
		m_loadPanel.add( m_loadLabel);
		m_loadPanel.add( m_loadStatus);
	}
	else
	{
		m_loadLabel = null;
		m_loadPanel.setLayout( new GridLayout( 1, 1));
		m_loadPanel.add( m_loadStatus);
	}
	pack();
}

public String getLoadLabel()
{
	if( m_loadLabel != null)
		return m_loadLabel.getText();
	return null;
}

/**
 * Values outside 0 to 100 are ignored: -1 or 150 leave the bar where it was.
 */
public void setLoadPercentage( int percentage)
{
	if( percentage >= 0 && percentage <= 100)
		m_loadStatus.setValue( percentage);
}

public int getLoadPercentage()
{
	return m_loadStatus.getValue();
}

public void centerDialog()
{
	// Centers the dialog with respect to its parent...
	boolean bCenterOnScreen = true;
	Window win = getOwner();
	// A hidden or missing owner falls back to centering on the screen.
	if( win != null && win.isShowing())
		bCenterOnScreen = false;

	if( bCenterOnScreen)
		CenterWindow.centerWindow( this);
	else
	{
		Point center = win.getLocationOnScreen();
		Dimension dimWinSize = win.getSize();
		center.x += dimWinSize.width / 2;
		center.y += dimWinSize.height / 2;
		// Example: an owner at (100,50) sized 400x300 has its center at (300,200), so a 200x100
		// dialog is placed at (200,150). A negative center falls back to centering on the screen.
		if( center.x < 0 || center.y < 0)
			CenterWindow.centerWindow( this);
		else
		{
			dimWinSize = getSize();
			center.x -= (dimWinSize.width / 2);
			center.y -= (dimWinSize.height / 2);
			setLocation( center);
		}
	}
}

/**
 * Shows the dialog and starts the worker once the dialog is showing, so that the worker can't
 * close it before show() has made it visible. Returns when the dialog is closed and the worker
 * has ended, so what the worker set is seen by the caller.
 */
public void showWhileRunning( final Thread worker)
{
	addWindowListener( new WindowAdapter()
	{
		public void windowOpened( WindowEvent e)
		{
			worker.start();
		}
	});
	show();
	try
	{
		// If this thread is interrupted while waiting, the exception is discarded and the method
		// returns without waiting further.
		worker.join();
	}
	catch( InterruptedException e)
	{
	}
}

}
