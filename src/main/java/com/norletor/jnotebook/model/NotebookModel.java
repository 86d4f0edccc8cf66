package com.norletor.jnotebook.model;

import com.norletor.jnotebook.model.event.NotebookModelEvent;
import com.norletor.jnotebook.model.event.NotebookModelListener;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.event.EventListenerList;

/**
 * Contains all of the information that represents an entire notebook. This is
 * the document that represents the current notebook in docview
 *
 */
public class NotebookModel
{
	/**
	 * The event listener list that holds the listeners for
	 * the notebook model events
	 */
	private EventListenerList m_listenerList;

	/**
	 * Page models for this notebook and the list that contains them are
	 * only ever modified within this class
	 */
	private ArrayList m_pageModels;

	/**
	 * List of the notebook wide attached files.
	 */
	private ArrayList m_fileAttachments;

	/**
	 * Creates a notebook model
	 */
	public NotebookModel()
	{
		m_listenerList = new EventListenerList();

		m_pageModels = new ArrayList();
		
		m_fileAttachments = new ArrayList();
	}

	/**
	 * Gets the index number of the page
	 *
	 * @param modelToFind a reference to the page model
	 * @return the index of the PageModel
	 */
	public int getPageIndex(PageModel modelToFind)
	{
		return m_pageModels.indexOf(modelToFind);
	}

	/**
	 * Adds the given page model to the document and fires the page added event
	 *
	 * @param newPageModel the page model to add
	 */
	public void addPageModel(PageModel newPageModel)
    {
		// The page is appended, so its index after the add is size-1, which the event reports as
		// the new index. An old index of -1 means the page had no previous position.
		m_pageModels.add(newPageModel);

		fireNotebookModelEvent(newPageModel, NotebookModelEvent.PAGE_MODEL_ADDED, -1, m_pageModels.size()-1);
	}

	/**
	 * Adds the given page model to the given index in the document
	 * and fires the page added event
	 *
	 * @param index the index to put the page model
	 * @param newPageModel the page model to add
	 */
	public void addPageModel(int index, PageModel newPageModel)
    {
		// The index must be within 0..size. Otherwise ArrayList throws IndexOutOfBoundsException
		// before any event fires.
		m_pageModels.add(index, newPageModel);

		fireNotebookModelEvent(newPageModel, NotebookModelEvent.PAGE_MODEL_ADDED, -1, index);
	}

	/**
	 * Adds the given page model to the beginning of the document and fires the
	 * page added event
	 *
	 * @param newPageModel the page model to add
	 */
	public void addPageModelStart(PageModel newPageModel)
    {
		m_pageModels.add(0, newPageModel);

		fireNotebookModelEvent(newPageModel, NotebookModelEvent.PAGE_MODEL_ADDED, -1, 0);
	}

	/**
	 * Adds the given page model to the end of the document
	 *
	 * @param newPageModel the page model to add
	 */
	public void addPageModelEnd(PageModel newPageModel)
    {
		m_pageModels.add(m_pageModels.size(), newPageModel);

		fireNotebookModelEvent(newPageModel, NotebookModelEvent.PAGE_MODEL_ADDED, -1, m_pageModels.size()-1);
	}

	/**
	 * Adds a new page model to the end of the document and fires the page
	 * added event
	 *
	 */
	public void addNewPageModel()
    {
		PageModel newPageModel = new PageModel();

		m_pageModels.add(newPageModel);

		fireNotebookModelEvent(newPageModel, NotebookModelEvent.PAGE_MODEL_ADDED, -1, m_pageModels.size()-1);
	}

	/**
	 * Adds a new page model to the given index in the document and fires
	 * the page added event
	 *
	 * @param index The index to put the page model in
	 */
	public void addNewPageModel(int index)
    {
		PageModel newPageModel = new PageModel();

		m_pageModels.add(index, newPageModel);

		fireNotebookModelEvent(newPageModel, NotebookModelEvent.PAGE_MODEL_ADDED, -1, index);
	}

	/**
	 * Adds a new page model to the beginning of the document and fires the
	 * page added event
	 *
	 */
	public void addNewPageModelStart()
    {
		PageModel newPageModel = new PageModel();

		m_pageModels.add(0, newPageModel);

		fireNotebookModelEvent(newPageModel, NotebookModelEvent.PAGE_MODEL_ADDED, -1, 0);
	}

	/**
	 * Adds a new page model to the end of the document
	 *
	 */
	public void addNewPageModelEnd()
    {
		PageModel newPageModel = new PageModel();

		m_pageModels.add(m_pageModels.size(), newPageModel);

		fireNotebookModelEvent(newPageModel, NotebookModelEvent.PAGE_MODEL_ADDED, -1, m_pageModels.size()-1);
	}

	/**
	 * Removes the given page model from the document and fires the page
	 * removed event
	 *
	 * @param modelToRemove a reference to the page model to remove
	 */
	public void removePageModel(PageModel modelToRemove)
    {
		int index = m_pageModels.indexOf(modelToRemove);

		if(index != -1)
		{
			// remove(Object) drops the first equal element, which is the one indexOf found, so the
			// index in the event matches the slot that was emptied.
			m_pageModels.remove(modelToRemove);

			fireNotebookModelEvent(modelToRemove, NotebookModelEvent.PAGE_MODEL_REMOVED, index, -1);
		}
	}
	
	/**
	 * Changes the index of the given page model to the given new index
	 * and fires the page order changed event if the index was indeed changed
	 *
	 * @param modelToMove a reference to the page model to change index
	 * @param newIndex the new index of the page model
	 */
	public void changePageIndex(PageModel modelToMove, int newIndex)
    {
		// This is -1 when the page is not in the notebook.
		int oldIndex = m_pageModels.indexOf(modelToMove);
		
		// newIndex is checked against the size before the removal. Afterwards the list is one
		// shorter, so newIndex is at most the new size and add accepts it. For example, with 3
		// pages, moving page 0 to 2 leaves size 2 after removal, and add(2) appends.
		if(newIndex >= 0 && newIndex < m_pageModels.size() &&
				oldIndex != newIndex )
		{
			m_pageModels.remove(modelToMove);
			
			try
			{
				m_pageModels.add(newIndex, modelToMove);
			}
			catch(IndexOutOfBoundsException e)
			{
				//should never happen
				System.out.println("The impossible happened");
				return;
			}
			
			fireNotebookModelEvent(modelToMove, NotebookModelEvent.PAGE_ORDER_CHANGED, 
					oldIndex, newIndex);
		}
	}

	/**
	 * Gets a particular page model based on its index in the document
	 *
	 * @param index the index of the page model to get
	 * @return a reference to the PageModel at the given index or null if
	 * the index is invalid (not within 0 and number of page models-1)
	 */
	public PageModel getPageModel(int index)
    {
		PageModel pageModel = null;

		// Returns null for an index outside 0..size-1, or when the slot holds something other than
		// a PageModel.
		if(index >= 0 && index < m_pageModels.size())
		{
			Object objectItemAtIndex = m_pageModels.get(index);

			if(objectItemAtIndex instanceof PageModel)
			{
				pageModel = (PageModel)objectItemAtIndex;
			}
		}		

		return pageModel;
	}
	
	/**
	 * Gets the first page model in this doc
	 * @return PageModel the first page model or null if there are no 
	 * page models in this doc
	 */
	public PageModel getFirstPageModel()
	{
		PageModel pageModel = null;

		if (m_pageModels.size() >= 1)
		{
			Object objectItemAtIndex = m_pageModels.get(0);

			if(objectItemAtIndex instanceof PageModel)
			{
				pageModel = (PageModel)objectItemAtIndex;
			}
		}		

		return pageModel;
	}
	
	/**
	 * Gets the last page model in this doc
	 * @return PageModel the last page model or null if there are no 
	 * page models in this doc
	 */
	public PageModel getLastPageModel()
	{
		PageModel pageModel = null;

		if (m_pageModels.size() >= 1)
		{
			Object objectItemAtIndex = m_pageModels.get(m_pageModels.size() - 1);

			if(objectItemAtIndex instanceof PageModel)
			{
				pageModel = (PageModel)objectItemAtIndex;
			}
		}		
		return pageModel;
	}
	

	/**
	 * Returns the number of page models in the document
	 *
	 * @return the number of page models in the document
	 */
	public int getNumPageModels()
    {
		return m_pageModels.size();
	}

	/**
	 * Sets the list of page models
	 *
	 * @param pageModels the list of page models
	 */
	public void setPageModels(ArrayList pageModels)
    {
		// Pages are appended in list order, and each one fires its own page added event. Pages
		// already in the model stay, so this adds to the notebook rather than replacing it. An
		// element that is not a PageModel throws ClassCastException after the earlier pages have
		// been added.
		ListIterator iterator = pageModels.listIterator(0);

		int i = pageModels.size();

		while(i > 0)
		{
			addPageModel((PageModel)iterator.next());

			i--;
		}
	}

	/**
	 * Gets the lit of page models
	 *
	 * @return the list of page models
	 */
	public ArrayList getPageModels()
    {
		// The live list is returned, and changes made through it fire no events.
		return m_pageModels;
	}

	/**
	 * Adds an file attachment to the document and fires
	 * a model event
	 *
	 * @param fileAttachment the attachment to add
	 */
	public void addFileAttachment(FileAttachment fileAttachment)
    {
		m_fileAttachments.add(fileAttachment);

		fireNotebookModelEvent(fileAttachment, NotebookModelEvent.FILE_ATTACHMENT_ADDED,
			-1, m_fileAttachments.size()-1);
	}
	
	/**
	 * Removes an file attachment from the document and fires
	 * a model event
	 *
	 * @param fileAttachment the attachment to remove
	 */
	public void removeFileAttachment(FileAttachment fileAttachment)
    {
		int index = m_fileAttachments.indexOf(fileAttachment);

		if (index != -1)
		{
			m_fileAttachments.remove(fileAttachment);

			fireNotebookModelEvent(fileAttachment, NotebookModelEvent.FILE_ATTACHMENT_REMOVED,
				index, -1);		
		}
	}

	/**
	 * Returns all of the file attachments for the document
	 *
	 * @return a list of attachments
	 */
	public ArrayList getFileAttachments()
    {
		// The live list is returned, and changes made through it fire no events.
		return m_fileAttachments;
	}

	/**
	 * Adds a listener to this document model and will receive notifications
	 * of changes to the document model
	 *
	 * @param listener the listener that will receive notifications
	 */
	public void addNotebookModelListener(NotebookModelListener listener)
    {
		// Removing the listener first keeps it from being registered twice, so each listener
		// receives every event exactly once.
		m_listenerList.remove(NotebookModelListener.class, listener);
		m_listenerList.add(NotebookModelListener.class, listener);
	}

	/**
	 * Removes the given listener from this document model
	 *
	 * @param listener the listener to remove
	 */
	public void removeNotebookModelListener(NotebookModelListener listener)
    {
		m_listenerList.remove(NotebookModelListener.class, listener);
	}

	/**
	 * Fires a notebook model event to the registered listeners
	 *
	 * @param model that was added, removed or moved
	 * @param eventCode what happened to the model: PAGE_MODEL_ADDED, PAGE_MODEL_REMOVED or PAGE_ORDER_CHANGED
	 * @param oldIndex old index of an object that is not necessarily the object that was
	 * 	involved in the event, for instance, it could mean the index of the model that
	 *	was moved
	 * @param newIndex of the model that is involved in the event
	 */
	protected void fireNotebookModelEvent(PageModel model, int eventCode,
			int oldIndex, int newIndex)
    {
		// The array holds class/listener pairs: even slots hold the class and odd slots hold the
		// listener. Walking from the end notifies the most recently added listener first.
		Object[] listeners = m_listenerList.getListenerList();

		// A single event object is shared by every listener notified below.
		NotebookModelEvent notebookModelEvent = new NotebookModelEvent(this, model, eventCode);

		notebookModelEvent.setOldIndex(oldIndex);
		notebookModelEvent.setNewIndex(newIndex);

		for(int i = listeners.length-2; i>=0; i-=2)
		{
			if(listeners[i]==NotebookModelListener.class)
			{
				// Other codes reach no listener. Attachment codes go through the FileAttachment
				// overload.
				switch(eventCode)
				{
					case NotebookModelEvent.PAGE_MODEL_ADDED:
						((NotebookModelListener)listeners[i+1]).pageAdded(notebookModelEvent);
						break;
					case NotebookModelEvent.PAGE_MODEL_REMOVED:
						((NotebookModelListener)listeners[i+1]).pageRemoved(notebookModelEvent);
						break;
					case NotebookModelEvent.PAGE_ORDER_CHANGED:
						((NotebookModelListener)listeners[i+1]).pageOrderChanged(notebookModelEvent);
						break;
				}
			}
		}
	}

	/**
	 * Fires a notebook model event to the registered listeners
	 *
	 * @param fileAttach that was added or removed
	 * @param eventCode what happened to the attachment: FILE_ATTACHMENT_ADDED or FILE_ATTACHMENT_REMOVED
	 * @param oldIndex old index of an object that is not necessarily the object that was
	 * 	involved in the event, for instance, it could mean the index of the model that
	 *	was moved
	 * @param newIndex of the model that is involved in the event
	 */
	protected void fireNotebookModelEvent(FileAttachment fileAttach, int eventCode,
			int oldIndex, int newIndex)
    {
		Object[] listeners = m_listenerList.getListenerList();

		NotebookModelEvent notebookModelEvent = new NotebookModelEvent(this, fileAttach, eventCode);

		notebookModelEvent.setOldIndex(oldIndex);
		notebookModelEvent.setNewIndex(newIndex);

		for(int i = listeners.length-2; i>=0; i-=2)
		{
			if(listeners[i]==NotebookModelListener.class)
			{
				// Only the attachment codes are delivered here; any other code reaches no listener.
				switch(eventCode)
				{
					case NotebookModelEvent.FILE_ATTACHMENT_ADDED:
						((NotebookModelListener)listeners[i+1]).fileAttachmentAdded(notebookModelEvent);
						break;
					case NotebookModelEvent.FILE_ATTACHMENT_REMOVED:
						((NotebookModelListener)listeners[i+1]).fileAttachmentRemoved(notebookModelEvent);
						break;
				}
			}
		}
	}
	

	/**
	 * Writes this class to an XML schema, does not write out the 
	 * <notebook> tag but does write out the <Whiteboard> and <files> tags
	 * 
	 * @param writer to write the data to
	 */
	public void toXMLString(Writer writer) throws IOException
	{
		//write out what is actually inside the <notebook> tags
		{
			//write out the page models
			int numPages = getPageModels().size();

			// An empty notebook still writes a self-closing Whiteboard element. The files element,
			// by contrast, is left out entirely when there are no attachments.
			if(numPages == 0)
			{
				writer.write("<Whiteboard/>\n");
			}
			else
			{
				ListIterator listIterator = getPageModels().listIterator(0);

				writer.write("<Whiteboard>\n");

				for(int i = 0; i < numPages; i++)
				{
					PageModel pageModel = (PageModel)listIterator.next();		

					pageModel.toXMLString(writer);
				}

				writer.write("</Whiteboard>\n");
			}

			//write out the file attachments
			int numFileAttachments = getFileAttachments().size();
			
			if(numFileAttachments > 0)
			{
				ListIterator listIterator = getFileAttachments().listIterator(0);

				writer.write("<files>\n");

				for(int i = 0; i < numFileAttachments; i++)
				{
					FileAttachment fileAttachment = (FileAttachment)listIterator.next();		

					fileAttachment.toXMLString(writer);
				}

				writer.write("</files>\n");
			}
		}

	}

	/**
	 * Writes this class to an XML schema as a String, does not write out the 
	 * <notebook> tag but does write out the <Whiteboard> and <files> tags
	 *
	 * @return a String containing the model as XML
	 */
	public String toXMLString()
	{
		StringWriter writer = new StringWriter();

		try
		{
			// A successful write always outputs at least the Whiteboard element, so an empty
			// return value means writing failed.
			toXMLString(writer);

			return writer.toString();
		}
		catch(Exception e)
		{
			System.err.print("Error writing "+toString()+" to XML. "+e.toString()+"\n  ");e.printStackTrace(System.err);
		}

		return "";
	}

	/**
	 * Prints each page's toString between two marker lines on standard out.
	 */
	public void dumpPageInfo()
	{
		int pages = getNumPageModels();

		System.out.println("-----"+this+"-----");
		for(int i = 0; i < pages; i++)
		{
			System.out.println(getPageModel(i).toString());
		}
		System.out.println("-----"+this+"-----");
	}
}
