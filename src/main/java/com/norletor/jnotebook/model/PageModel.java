package com.norletor.jnotebook.model;

import com.norletor.jnotebook.NotebookConstants;
import com.norletor.jnotebook.NotebookDefaults;
import com.norletor.jnotebook.model.event.PageModelEvent;
import com.norletor.jnotebook.model.event.PageModelListener;
import com.norletor.jnotebook.util.LayerPositionComparator;
import com.norletor.util.ColorUtil;
import com.norletor.util.XML.XMLNode;
import com.norletor.util.XML.XMLStringCodec;
import com.norletor.util.bitmanipulation.UnsignedDWORD;
import com.norletor.util.bitmanipulation.UnsignedWORD;
import com.norletor.util.file.legacynbk.CustomFileInputStream;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.ListIterator;

import javax.swing.event.EventListenerList;

/********************************************************************/
public class PageModel implements Cloneable, StorableInXMLIntf
{
    private ArrayList m_objectModels; // an ArrayList of NotebookObjectModel's
    private EventListenerList m_listenerList = new EventListenerList();

    /**
     * A copy is made so that later in-place edits of the page size never alter the shared default.
     */
    private Dimension m_pageSize = new Dimension(NotebookDefaults.DEFAULT_PAGE_SIZE);
    private Date m_creationDate;
    // page name may be null if the user hasn't set it, in which case getName() will 
    // return a string containing the date of the page's creation.  We use null instead of 
    // the creation date to decouple the creation date and the name - pages should be able to 
    // contain a name that has nothing to do with the creation date.
    private Color m_backgroundColor = new Color(NotebookDefaults.DEFAULT_PAGE_BGCOLOR.getRed(),
        NotebookDefaults.DEFAULT_PAGE_BGCOLOR.getGreen(),
        NotebookDefaults.DEFAULT_PAGE_BGCOLOR.getBlue(),
        NotebookDefaults.DEFAULT_PAGE_BGCOLOR.getAlpha());

    private String m_name = null; 
    private TemplateModel m_template=null; 

    /********************************************************************/
    public static final String PROPERTY_PAGE_SIZE = "page size";
    public static final String PROPERTY_PAGE_CREATION_DATE = "creation date";
    public static final String PROPERTY_PAGE_BGCOLOR = "bg color";
    public static final String PROPERTY_PAGE_NAME = "page name";
    public static final String PROPERTY_TEMPLATE = "template";

    /********************************************************************/
    public PageModel () 
    {
        m_objectModels = new ArrayList();
        setCreationDate(new Date(System.currentTimeMillis()));
    }

    /********************************************************************/
    public void setTemplate(TemplateModel template) 
    {
        TemplateModel oldTemplate = getTemplate();
        // Templates are compared by identity, not equals(), so assigning an equal but distinct
        // template still fires an event.
        if (template == oldTemplate)
        {
            return;
        }

        m_template=template;

        firePageModelEvent(PROPERTY_TEMPLATE, oldTemplate, m_template);
    }


    /********************************************************************/
    public TemplateModel getTemplate() { return m_template; }

    /********************************************************************/
    public void setPageSize (Dimension value) 
    {
        Dimension oldPageSize = m_pageSize;
        m_pageSize = value;
        // Null is handled on both sides. Null to null fires nothing, and non-null to null fires
        // only when equals() reports a difference.
        if (oldPageSize != null)
        {
            if (oldPageSize.equals(value) == false)
            {
                firePageModelEvent(PROPERTY_PAGE_SIZE, oldPageSize, value);
            }
        }
        else if (value != null)
        {
            firePageModelEvent(PROPERTY_PAGE_SIZE, oldPageSize, value);
        }
    }

    /********************************************************************/
    public Dimension getPageSize () 
    {
        return m_pageSize;
    }

    /********************************************************************/
    public void setCreationDate (Date value) 
    {
        Date oldCreationDate = getCreationDate();
        m_creationDate = value;
        if (oldCreationDate != null)
        {
            if (oldCreationDate.equals(value) == false)
            {
                firePageModelEvent(PROPERTY_PAGE_CREATION_DATE, oldCreationDate, value);
            }
        }
        else if (value != null)
        {
            firePageModelEvent(PROPERTY_PAGE_CREATION_DATE, oldCreationDate, value);
        }
    }

    /********************************************************************/
    public Date getCreationDate () 
    {
        return m_creationDate;
    }

    /********************************************************************/
    public void setName (String value) 
    {
        // The old value is taken through getName(), so for an unnamed page it is the generated
        // date text. Setting exactly that text fires no event.
        String oldName = getName();
        m_name = value;
        if (oldName != null)
        {
            if (oldName.equals(value) == false)
            {
                firePageModelEvent(PROPERTY_PAGE_NAME, oldName, value);
            }
        }
        else if (value != null)
        {
            firePageModelEvent(PROPERTY_PAGE_NAME, oldName, value);
        }
    }

    /********************************************************************/
    // Returns the objects' name if set explicitly; otherwise, it goes
    // ahead and returns a name based on the date which the object was 
    // created
    public String getName () 
    {
        if (m_name != null)
        {
            return m_name;
        }

        // The pattern gives text such as "Mar 5 - 3:07PM" in the default locale. A fresh formatter
        // is made on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d - h:mma");
        return sdf.format(getCreationDate());
    }

    /********************************************************************/
    public void setBackgroundColor (Color value) 
    {
        Color oldBackgroundColor = getBackgroundColor();
        m_backgroundColor = value;
        if (oldBackgroundColor != null)
        {
            if (oldBackgroundColor.equals(value) == false)
            {
                firePageModelEvent(PROPERTY_PAGE_BGCOLOR, oldBackgroundColor, value);
            }
        }
        else if (value != null)
        {
            // from a null to a non-null value, this is certainly a change
            firePageModelEvent(PROPERTY_PAGE_BGCOLOR, oldBackgroundColor, value);
        }
    }

    /********************************************************************/
    public Color getBackgroundColor () 
    {
        return m_backgroundColor;
    }

    /********************************************************************/
    public void clear() 
    {
        // iterate over a copy so that removing from the model list doesn't disturb the iterator
        ArrayList modelsArray = (ArrayList)m_objectModels.clone();

        // Remove events are fired one per object, in list order, and each is fired after that
        // object has left m_objectModels.
        ListIterator iterator = modelsArray.listIterator(0);
        NotebookObjectModel objectModel;

        for (int i=modelsArray.size(); i > 0; i--)
        {
            objectModel = (NotebookObjectModel)iterator.next();
            m_objectModels.remove(objectModel);

            // we've removed the object model, so now send out an
            // event
            firePageModelEvent(objectModel, PageModelEvent.OBJECT_MODEL_REMOVED);
        }
    }

    /********************************************************************/
    public Object getPropertyValue (String propertyName) 
    {
        if (propertyName != null)
        {
            // Only size, creation date and background colour are readable here. Any other name,
            // including PROPERTY_PAGE_NAME and PROPERTY_TEMPLATE, yields null.
            if (propertyName.equals(PROPERTY_PAGE_SIZE))
            {
                return getPageSize();
            }
            else if (propertyName.equals(PROPERTY_PAGE_CREATION_DATE))
            {
                return getCreationDate();
            }
            else if (propertyName.equals(PROPERTY_PAGE_BGCOLOR))
            {
                return getBackgroundColor();
            }
        }

        return null;
    }

    /********************************************************************/
    public void changePropertyValue (String propertyName, int value) 
    { 
        // no ints allowed!
    }

    /********************************************************************/
    public void changePropertyValue (String propertyName, float value) 
    {
        // no floats allowed!
    }

    /********************************************************************/
    public void changePropertyValue (String propertyName, boolean value) 
    { 
        // no booleans allowed!
    }

    /********************************************************************/
    public void changePropertyValue (String propertyName, Object value) 
    {
        if (propertyName != null)
        {
            // A value of the wrong type for its property is ignored without any event. The page
            // name cannot be changed through this method.
            if (propertyName.equals(PROPERTY_PAGE_SIZE))
            {
                // page size changed to dimension
                if (value instanceof Dimension)
                {
                    setPageSize((Dimension)value);
                }
            }
            else if (propertyName.equals(PROPERTY_PAGE_CREATION_DATE))
            {
                // page creation/modification date changed to Date
                if (value instanceof Date)
                {
                    setCreationDate((Date)value);
                }
            }
            else if (propertyName.equals(PROPERTY_PAGE_BGCOLOR))
            {
                if (value instanceof Color)
                {
                    setBackgroundColor((Color)value);
                }
            }
            else if (propertyName.equals(PROPERTY_TEMPLATE))
            {
                if (value instanceof TemplateModel) 
                {
                    setTemplate((TemplateModel)value); 
                }
                else if (value==null)
                {
                    setTemplate(null);
                }

            }
        }
    }

    /********************************************************************/
    public void addObjectModel (NotebookObjectModel objectModel) 
    {
        // contains() uses equals(), so a model already on the page is skipped and no added event
        // is sent.
        if (m_objectModels.contains(objectModel) == false)
        {
            m_objectModels.add(objectModel);
            firePageModelEvent(objectModel, PageModelEvent.OBJECT_MODEL_ADDED);
        }
    }

    /********************************************************************/
    public void addObjectModel (int index, NotebookObjectModel objectModel) 
    {
        if (m_objectModels.contains(objectModel) == false)
        {
            // index must lie between 0 and the current size, inclusive, or ArrayList throws before
            // any event fires.
            m_objectModels.add(index, objectModel);
            firePageModelEvent(objectModel, PageModelEvent.OBJECT_MODEL_ADDED);
        }
    }

    /********************************************************************/
    public void removeObjectModel (NotebookObjectModel model) 
    {
        if (m_objectModels.remove(model))
        {
            firePageModelEvent(model, PageModelEvent.OBJECT_MODEL_REMOVED);
        }
    }

    /********************************************************************/
    public NotebookObjectModel getObjectModel (int index) 
    {
        // An index outside the list throws. A stored entry that is not a NotebookObjectModel
        // yields null.
        Object obj = m_objectModels.get(index);
        if (obj instanceof NotebookObjectModel)
        {
            return (NotebookObjectModel)obj;
        }

        return null;
    }

    /********************************************************************/
    public ArrayList getObjectModels () { return m_objectModels; }

    /********************************************************************/
    public int getNumObjectModels ()
    {
        return m_objectModels.size();
    }

    /********************************************************************/
    public int getNumBackgroundObjectModels ()
    {
        // Only top-level models are counted. Models inside groups are not inspected.
        int numBGObjects = 0;

        ListIterator iterator = m_objectModels.listIterator(0);
        NotebookObjectModel model;

        for (int i=m_objectModels.size(); i > 0; i--)
        {
            model = (NotebookObjectModel)iterator.next();
            if (model.isBackground())
            {
                numBGObjects++;
            }
        }

        return numBGObjects;
    }

    /********************************************************************/
    // adds each model of the given list to this page
    public void setObjectModels (ArrayList list)
    {
        // Models are appended to the existing list rather than replacing it, and duplicates are
        // skipped by addObjectModel.
        ListIterator iterator = list.listIterator(0);
        NotebookObjectModel model;

        for (int i=list.size(); i > 0; i--)
        {
            model = (NotebookObjectModel)iterator.next();
            addObjectModel(model);
        }
    }

    /********************************************************************/
    public void addPageModelListener (PageModelListener listener) 
    {
        // Removing before adding keeps each listener registered at most once, so a repeated add
        // never causes double notification.
        m_listenerList.remove(PageModelListener.class, listener);
        m_listenerList.add(PageModelListener.class, listener);
    }

    /********************************************************************/
    public void removePageModelListener (PageModelListener listener) 
    {
        m_listenerList.remove(PageModelListener.class, listener);
    }

    /********************************************************************/
    // eventType OBJECT_MODEL_ADDED or OBJECT_MODEL_REMOVED
    protected void firePageModelEvent (NotebookObjectModel objectModel, int eventType) 
    {
        // Guaranteed to return a non-null array
        Object[] listeners = m_listenerList.getListenerList();

        PageModelEvent e = new PageModelEvent(this, objectModel, eventType);

        // Process the listeners last to first, notifying those
        // that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) 
        {
            if (listeners[i]==PageModelListener.class) 
            {
                switch (eventType)
                {
                case PageModelEvent.OBJECT_MODEL_ADDED:
                    ((PageModelListener)listeners[i+1]).objectAdded(e);
                    break;
                case PageModelEvent.OBJECT_MODEL_REMOVED:
                    ((PageModelListener)listeners[i+1]).objectRemoved(e);
                    break;
                default:
                    // unknown event mask!?
                    break;
                }
            }
        }
    }

    /********************************************************************/
    protected void firePageModelEvent (String propertyName, Object oldValue, Object newValue) 
    {
        // Guaranteed to return a non-null array
        Object[] listeners = m_listenerList.getListenerList();

        PageModelEvent e = new PageModelEvent(this, propertyName, oldValue, newValue);

        // Process the listeners last to first, notifying those
        // that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) 
        {
            if (listeners[i]==PageModelListener.class) 
            {
                ((PageModelListener)listeners[i+1]).propertyChange(e);
            }
        }
    }

    /********************************************************************/
    public Object clone() 
    {
        // The constructor stamps the current time, which is overwritten below when this page has a
        // creation date. The new page has no listeners, so the setter events fired while filling
        // it reach nobody.
        PageModel newModel = new PageModel();

        // don't clone the listener list - the clone isn't initially 
        // associated with a view
        if (getPageSize() != null)
        {   
            newModel.setPageSize(new Dimension(getPageSize()));
        }

        if (getCreationDate() != null)
        {
            newModel.setCreationDate(new Date(getCreationDate().getTime()));
        }

        // getName() never returns null here, because an unnamed page yields its formatted creation
        // date. The clone therefore always gets an explicit name fixed to the text shown now,
        // instead of one generated from its own date.
        String name = getName();
        if (name != null)
        {
            newModel.setName(name);
        }

        if (getBackgroundColor() != null)
        {
            Color bgColor = getBackgroundColor();
            newModel.setBackgroundColor(new Color(
                bgColor.getRed(),
                bgColor.getGreen(),
                bgColor.getBlue(),
                bgColor.getAlpha()));
        }

        ArrayList clonedObjectModels = new ArrayList();
        ListIterator iterator = getObjectModels().listIterator(0);
        NotebookObjectModel currentModel;

        for (int i = getObjectModels().size(); i>0; i--)
        {
            currentModel = (NotebookObjectModel)iterator.next();
            // Each object model is cloned, so the copy shares no object models with this page.
            clonedObjectModels.add((NotebookObjectModel)currentModel.clone());
        }

        newModel.setObjectModels(clonedObjectModels);
        if (getTemplate()!=null) 
        {
            newModel.setTemplate((TemplateModel)(getTemplate().clone()));
        }

        return newModel;
    }

    /********************************************************************/
    public String toXMLString () {
        return toXMLString(true);
    }


    public void toXMLString(Writer w) throws IOException{
        toXMLString(true,w);
    }

    /********************************************************************/
    // Writes information for this model as SVG.  The flag is passed on to each object model.
    public void toXMLString(boolean applyTransform,Writer w) throws IOException {
        w.write("<svg ");
        Dimension pgSize = getPageSize();  
        String name = getName();

        // Sizes are written as floats, so a width of 800 appears as "800.0". initFromXML reads
        // this form back.
        w.write("width=\""+(float)pgSize.width+"\" height=\""+(float)pgSize.height+"\">\n");

        // if there's a name, include it as the top title
        if (name != null)
        {
            w.write("<title>"+XMLStringCodec.xmlifyString(name)+"</title>\n");
        }

        // When the colour equals the default, no rect is written. On reading, the colour then
        // stays at the default set by the field initialiser.
        if (getBackgroundColor().equals(NotebookDefaults.DEFAULT_PAGE_BGCOLOR)==false)
        {
            // we only need to draw a rectangle if the bg color is different from the default bg color
            w.write("<rect x=\"0\" y=\"0\" width=\"100%\" height=\"100%\" fill=\"#" + ColorUtil.colorToWeb(getBackgroundColor())+"\" /> \n");
        }

        // this goes below the background header info, about which the page knows 
        if (getTemplate()!=null) 
        {
            // The template is written after the background rect and before both object groups.
            getTemplate().toXMLString(w);
        }

        ArrayList modelsArray = getObjectModels();
        // An empty page writes no g elements at all.
        if (modelsArray.size() > 0)
        {
            ArrayList bgModelsArray = new ArrayList();
            ArrayList fgModelsArray = new ArrayList();
            NotebookObjectModel model;

            ListIterator iterator = modelsArray.listIterator(0);

            // split the array into two
            for (int i=modelsArray.size(); i > 0; i--)
            {
                model = (NotebookObjectModel)iterator.next();
                if (model.isBackground())
                    bgModelsArray.add(model);
                else
                    fgModelsArray.add(model);
            }

            //////      BEGIN:  sort each list by z-order    //////////////
            LayerPositionComparator comparator = new LayerPositionComparator();
            // Both lists are sorted with the same comparator setting, so each group is written in
            // its own sorted order.
            comparator.setSortType(LayerPositionComparator.SORT_TYPE_DESCENDING);
            Collections.sort(bgModelsArray, comparator);
            Collections.sort(fgModelsArray, comparator);
            //////       END:   sort each list by z-order    //////////////

            // draw the background objects first
            w.write("<g class=\"background\">\n");
            iterator = bgModelsArray.listIterator(0);

            for (int i=bgModelsArray.size(); i > 0; i--)
            {
                model = (NotebookObjectModel)iterator.next();
                model.toXMLString(applyTransform, w);
            }
            w.write("</g>\n");

            // draw the foreground objects, sorted by z
            w.write("<g class=\"foreground\">\n");
            iterator = fgModelsArray.listIterator(0);
            for (int i=fgModelsArray.size(); i > 0; i--)
            {
                model = (NotebookObjectModel)iterator.next();
                model.toXMLString(applyTransform, w);
            }
            w.write("</g>\n");
        }

        w.write("</svg>\n");
    }    

    public String toXMLString(boolean applyTransform) {
        StringWriter w = new StringWriter(); 
        try {
            toXMLString(applyTransform,w);
            return w.toString();
        } catch(Exception e) {
            System.err.print("Error writing " + toString() + " to XML. " + e.toString() + "\n  ");
            e.printStackTrace(System.err);	
            // On any write failure the error is printed, and an empty string is returned instead
            // of partial output.
            return "";
        }
    }
    /********************************************************************/
    // Returns the SVG for this page.  Equivalent to toXMLString().
    public String toXMLTemplateString() {	    
        // This is the same output as toXMLString(true).
        return toXMLString();
    }	


    /********************************************************************/
    public boolean initFromXML (XMLNode node) 
    {
        boolean initedPageSize = true;

        // A copy of the stored page size, so that setPageSize sees the change and tells listeners.
        Dimension pageSize = new Dimension(getPageSize());
        String valueStr;
        float val;

        // parse the page width attribute
        valueStr = node.getAttribute("width");
        if (valueStr != null)
        {
            // A value like "800px" becomes "800" before parsing.
            if (valueStr.endsWith("px"))
            {
                // peel the trailing "px" off the string
                valueStr = valueStr.substring(0, valueStr.length()-2);
            }

            try
            {
                // Both a plain number and a decimal such as "800.7" are accepted. intValue()
                // truncates toward zero, so 800.7 becomes 800. If parsing fails, the width keeps
                // its previous value.
                val = (new Float(valueStr)).floatValue();
                // truncate the page size value to whole pixels
                pageSize.width = new Float(val).intValue(); 
            }
            catch (Exception e)
            {
                initedPageSize = false;
            }
        }

        // The minimum is enforced even when the attribute is missing or unparsable, so the page is
        // never narrower than MINIMUM_PAGE_SIZE.
        if (pageSize.width < NotebookDefaults.MINIMUM_PAGE_SIZE.width)
        {
            pageSize.width = NotebookDefaults.MINIMUM_PAGE_SIZE.width;
        }

        // parse the page height attribute
        valueStr = node.getAttribute("height");
        if (valueStr != null)
        {
            if (valueStr.endsWith("px"))
            {
                // peel the trailing "px" off the string
                valueStr = valueStr.substring(0, valueStr.length()-2);
            }

            try
            {
                val = (new Float(valueStr)).floatValue();
                // truncate the page size value to whole pixels
                pageSize.height = new Float(val).intValue(); 
            }
            catch (Exception e)
            {
                initedPageSize = false;
            }
        }

        // The same clamp applies to the height, whether or not the attribute was present.
        if (pageSize.height < NotebookDefaults.MINIMUM_PAGE_SIZE.height)
        {
            pageSize.height = NotebookDefaults.MINIMUM_PAGE_SIZE.height;
        }

        setPageSize(pageSize);

        // get the child nodes - we're interested in group nodes, mostly.
        // we pass each group node off to the object model factory, which
        // will go ahead and instantiate the relevant models, then we add
        // them to this page model.
        ArrayList childNodes = node.getChildNodes();
        int numChildren = childNodes.size();

        // A page with no child nodes keeps only its size. Name, colour, template and objects stay
        // as they were.
        if (numChildren == 0)
        {
            return initedPageSize;
        }

        XMLNode currentNode;
        String nodeType;

        for (int i=0; i < numChildren; ++i)
        {
            currentNode = (XMLNode)childNodes.get(i);

            nodeType = currentNode.getType();

            // Only top-level g, title and rect nodes are read, matched case-insensitively. Other
            // node types, and groups without a recognised class, are ignored.
            if (nodeType.equalsIgnoreCase("g"))
            {
                String groupClass = currentNode.getAttribute("class");

                if (groupClass != null)
                {
                    ArrayList groupItems = currentNode.getChildNodes();

                    if (groupClass.equalsIgnoreCase("background"))
                    {
                        // annotation node
                        if (initListOfAnnotations(groupItems, true) == false)
                        {
                            // if initListOfAnnotations fails, some annotations may still
                            // have been inited, so let's accept their values (just set the
                            // init flag to false)
                            initedPageSize = false;
                        }
                    }
                    else if (groupClass.equalsIgnoreCase("foreground"))
                    {
                        // annotation node
                        if (initListOfAnnotations(groupItems, false) == false)
                        {
                            // if initListOfAnnotations fails, some annotations may still
                            // have been inited, so let's accept their values (just set the
                            // init flag to false)
                            initedPageSize = false;
                        }

                    } 
                    else if (groupClass.equalsIgnoreCase("protected")) 
                    {
                        // template node
                        TemplateModel template = new TemplateModel();
                        // The template is installed only if it initialised fully. Otherwise the
                        // current template is kept.
                        if (template.initFromXML(currentNode))
                        {
                            setTemplate(template);
                        }
                    }
                }
            }
            else if (nodeType.equalsIgnoreCase("title"))
            {
                // XML node that contains the page name.
                String nodeVal = currentNode.getValue();
                if (nodeVal != null)
                {
                    setName(nodeVal);
                }
            }
            else if (nodeType.equalsIgnoreCase("rect"))
            {
                String bgColor = currentNode.getAttribute("fill");
                if (bgColor != null)
                {
                    try
                    {
                        // If several rect nodes appear, the last one with a parsable fill wins. A
                        // parse failure keeps the previous colour.
                        setBackgroundColor(ColorUtil.getColor(bgColor));
                    }
                    catch (Exception e)
                    {
                        System.err.println("BGcolor error");
                    }
                }
            }
        }

        return initedPageSize;
    }

    /********************************************************************/
    public boolean initListOfAnnotations (ArrayList listOfAnnotations, boolean bg) 
    {
        boolean initedProperly = true;
        Integer storage = new Integer(0);

        ArrayList annotationModels = 
            NotebookObjectModelFactory.initListOfAnnotationsFromXML(listOfAnnotations, storage, bg);

        // now we have an ArrayList of NotebookObjectModel's which we can plug into the
        // page
        if ((storage != null) && (storage.intValue() > 0))
        {
            // the init failed on at least one of the models!
            initedProperly = false;
        }

        // Models are added even when some failed to initialise, so a partly read group still
        // reaches the page.
        addObjectModelList(annotationModels);

        annotationModels = null;

        return initedProperly;
    }    

    /********************************************************************/
    public void addObjectModelList (ArrayList objectModels)
    {
        // A null list is accepted and adds nothing.
        if (objectModels != null)
        {
            ListIterator i = objectModels.listIterator();
            while (i.hasNext())
            {
                addObjectModel((NotebookObjectModel)i.next());
            }
        }
    }

    /********************************************************************/
    // initializes this object from an NBK file
    public void initFromNBK (CustomFileInputStream stream) throws IOException
    {
        try
        {
            // read and discard the leading DWORD
            UnsignedDWORD cs = new UnsignedDWORD();
            // The reads below follow the NBK record layout in order. Each step consumes bytes, so
            // reordering or dropping a read shifts every field after it.
            stream.readDWORD(cs);

            // initialize background color
            setBackgroundColor(stream.getPageColor());

            // skip 6 unused bytes
            byte[] buffer = new byte[6];
            // These six bytes are read only to advance the stream past them.
            stream.read(buffer);

            UnsignedWORD word = new UnsignedWORD();

            // we need to set the model page size here
            int width, height;

            // page width
            stream.readWORD(word);
            width = word.getValue();

            // page height
            stream.readWORD(word);
            height = word.getValue();

            // Each WORD is unsigned, so width and height fall between 0 and 65535. Unlike
            // initFromXML, no minimum size is enforced here.
            setPageSize(new Dimension(width, height));

            // read and discard the trailing string
            stream.getString();

        } catch (IOException eio) 
        {
            // Fields set before the failing read, such as the background colour, are kept. The
            // page size stays unchanged if the failure comes before it is set. The caller is
            // told, since the stream is no longer in step.
            System.err.println(eio.toString());
            throw eio;
        }
    }


    /********************************************************************/
    public void setText(String pageName)
    {
        // This is the same as setName, so it fires the page name event.
        setName(pageName);
    }
    /********************************************************************/
    /**
     * returns the name associated with this page (even if the name must be generated, 
     * as it would be if the page is not explicitly named)
     */
    public String getText() { 
        // This is the same as getName, so it is never null for a page with a creation date.
        return getName();
    }

    public boolean hasEnoughMemoryToHold(int imageMemory )
    {
        // The limit is MAX_MEMORY_FOR_ONE_PAGE, 73,728, and the test is strictly less-than. For
        // example, 70,000 already in the page plus 3,728 new gives exactly 73,728 and returns false.
        boolean ret = (imageMemory +  this.getImageMemoryInModel()
             < NotebookConstants.MAX_MEMORY_FOR_ONE_PAGE);
        return ret;
    }

    public int getIndividualMaxImageMemory()
    {
        int iImageMemory, maxImageMemory = 0;
        NotebookObjectModel model;

        // This finds the largest single image, looking into groups, rather than a total. It is 0
        // when the page has no images, and other model types are ignored.
        for (int i = 0; i < getObjectModels().size(); i++)
        {
            model = (NotebookObjectModel) getObjectModels().get(i);
            if (model instanceof ImageObjectModel) 
            {
                iImageMemory = ((ImageObjectModel) model).getImageMemoryInModel();
                if (maxImageMemory <  iImageMemory )
                {
                    maxImageMemory = iImageMemory;
                }
           
            } 
            else if (model instanceof NotebookGroupObjectModel) 
            {
                iImageMemory = ((NotebookGroupObjectModel) model).getIndividualMaxImageMemory();
                if (maxImageMemory <  iImageMemory )
                {
                    maxImageMemory = iImageMemory;
                }
               
            }
        }
        return maxImageMemory;
    }
    public int getImageMemoryInModel()
    {
        int imageMemoryInModel = 0;
        NotebookObjectModel model;

        // This totals the top-level images plus whatever each group reports for itself. The sum is
        // what hasEnoughMemoryToHold compares against its limit.
        for (int i = 0; i < getObjectModels().size(); i++)
        {
            model = (NotebookObjectModel) getObjectModels().get(i);
            if (model instanceof ImageObjectModel) 
            {
                imageMemoryInModel += ((ImageObjectModel) model).getImageMemoryInModel();
           
            } 
            else if (model instanceof NotebookGroupObjectModel) 
            {
                imageMemoryInModel += ((NotebookGroupObjectModel) model).getImageMemoryInModel();
            }
        }
        return imageMemoryInModel;
    }

}
