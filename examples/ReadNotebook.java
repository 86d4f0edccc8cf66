/*
 * Loads one notebook file through NotebookFileReader and prints the size and object count of each
 * page. The reader shows its progress and error dialogs over a frame that must be visible. The
 * frame is disposed and the VM exits whether or not a model came back.
 */
import com.norletor.jnotebook.file.NotebookFile;
import com.norletor.jnotebook.file.NotebookFileFilter;
import com.norletor.jnotebook.file.NotebookFileReader;
import com.norletor.jnotebook.model.NotebookModel;
import com.norletor.jnotebook.model.PageModel;

import java.io.File;

import javax.swing.JFrame;

/**
 * Example: reads the notebook file given on the command line (.xbk, .nbk, or a file without
 * extension) with a progress dialog, and prints each page's size and number of objects.
 * When the load fails, a message dialog says why and nothing is printed.
 */
public class ReadNotebook {

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.out.println("Usage: ReadNotebook <notebook file>");
			return;
		}
		File file = new File(args[0]);

		// The reader's dialogs belong to a frame, which must be showing.
		JFrame frame = new JFrame("Notebook reader");
		frame.setSize(400, 300);
		frame.setVisible(true);

		// The file type is worked out by NotebookFileFilter from the file itself, so .xbk, .nbk
		// and extensionless files all take this path.
		NotebookFile notebookFile = new NotebookFile(file.getAbsolutePath(),
				NotebookFileFilter.determineFileType(file));
		NotebookModel model = new NotebookFileReader(notebookFile, frame).getNotebookModel();

		if (model != null) {
			for (int i = 0; i < model.getPageModels().size(); i++) {
				PageModel page = (PageModel) model.getPageModels().get(i);
				System.out.println("Page " + (i + 1) + ": " + page.getPageSize().width + " x "
						+ page.getPageSize().height + ", " + page.getNumObjectModels() + " objects");
			}
		}
		frame.dispose();
		// Creating a Swing frame starts the AWT event thread, which can keep the VM alive after
		// main returns, so the process is ended explicitly.
		System.exit(0);
	}
}
