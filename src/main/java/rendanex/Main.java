/*
 * Runs a phone blogging client as a MIDP application: the user keeps a list of blog connections,
 * edits posts kept in a PostStore, inserts HTML tags into the body, picks categories and publishes
 * posts through BlogClient. Every screen, command and image is created lazily by a get_ method
 * that caches it in a field, and one commandAction method dispatches each command first by the
 * screen it came from and then by the command object. The fields site and post carry the
 * connection and the post being worked on from screen to screen, and settings holds the persisted
 * application settings loaded in startApp. Slow work (saving a connection or post, sending a post,
 * fetching categories) runs as a BackgroundTask attached to a ProgressScreen, whose success or
 * failure command comes back to commandAction to pick the next screen. startApp must run before
 * any getter that reads settings.
 */
package rendanex;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Category;
import unnamed.Action;
import unnamed.BackgroundTask;
import unnamed.BlogClient;
import unnamed.BlogSettings;
import unnamed.Localizer;
import unnamed.Post;
import unnamed.PostStore;
import unnamed.ProgressScreen;
import unnamed.Settings;
import unnamed.SettingsStore;

/**
 * MIDP drives the instance through startApp, pauseApp and destroyApp, and all user input arrives
 * through commandAction, because every screen built here registers this object as its command
 * listener.
 */
public class Main extends MIDlet implements CommandListener {
    // Screen to return to when the help form is closed
    private Displayable previousScreen = null;

    private Command exitCommand;
    private List menuList;
    private Form introForm;
    private ImageItem logoItem;
    private Image logoImage;
    private Command saveCommand;
    private StringItem logoText;
    private Alert badFsAlert;
    private Image warningImage;
    private Form aboutForm;
    private ImageItem aboutLogoItem;
    private StringItem aboutTextItem;
    private Form configForm;
    private Image yesImage;
    private Form connectionForm;
    private ProgressScreen connectionSaveWait;
    private List connectionsList;
    private List blogsList;
    private Form blogForm;
    private ProgressScreen blogSaveWait;
    private ProgressScreen blogSendWait;
    private Ticker mainTicker;
    private BackgroundTask connectionSaveTask;
    private Alert connectionSaveAlert;
    private Image waitImage;
    private TextField connectionNameField;
    private TextField connectionHostField;
    private TextField connectionPageField;
    private TextField connectionUserField;
    private TextField connectionPasswordField;
    private Alert connectionDeleteAlert;
    private Image askImage;
    private Command backCommand;
    private TextField blogTitleField;
    private StringItem blogDateItem;
    private StringItem blogTimeItem;
    private ChoiceGroup blogOptionsGroup;
    private Command newCommand;
    private Image aboutImage;
    private Image configImage;
    private Command editCommand;
    private Image connectImage;
    private Image exitImage;
    private Command mainCommand;
    private Command deleteCommand;
    private Command yesCommand;
    private Command noCommand;
    private Image logoInvImage;
    private Image wpImage;
    private TextField registrationCodeField;
    private Command sendCommand;
    private BackgroundTask blogSaveTask;
    private Alert blogDeleteAlert;
    private BackgroundTask blogSendTask;
    private Alert blogEraseAlert;
    private Command selectCommand;
    private Command bodyCommand;
    private TextBox blogBodyBox;
    private Alert blogSaveAlert;
    /**
     * Read-only preview of post.body on the blog form; it changes only when the body box is saved
     * or a post is loaded by New or Select.
     */
    private StringItem blogBodyItem;
    private Command insertCommand;
    private List bodyElementsList;
    private Command okCommand;
    private Command categoriesCommand;
    private ProgressScreen categoriesWait;
    private Alert categoriesAlert;
    private BackgroundTask categoriesTask;
    private Command cancelCommand;
    /**
     * MULTIPLE list of the current site's category names, kept index-aligned with
     * site.categoryStore.categories by loadBlogList.
     */
    private List categoriesList;
    /**
     * Shows the category names returned by the last successful fetch; it is not linked to any
     * post.
     */
    private List categoriesResultList;
    private Command photoCommand;
    private Alert blogSendAlert;
    private List fileSelectorList;
    private Form helpForm;
    private ImageItem helpLogoItem;
    /**
     * One item shared by every help screen; each help command replaces its text.
     */
    private StringItem helpText;
    private Command helpCommand;
    private StringItem authorsItem;
    private Image urlImage;
    private Image imageImage;
    private Image breakImage;
    private Image paragImage;
    private Image boldImage;
    private Image italicImage;
    private Image underImage;
    private Image draftImage;
    private Image strikeImage;
    private Image numListImage;
    private Image unnumListImage;
    private Image fileIconImage;
    private Image folderIconImage;
    private Image upDirIconImage;
    private TextField registrationEmailField;
    private ChoiceGroup localeGroup;
    private Alert registerWarningAlert;
    private StringItem homePageItem;
    private StringItem registrationPageItem;
    
    public Localizer localizer = null;
    /**
     * Loaded anew on every startApp; the ticker, registration field and register alert getters
     * read it, so they must not run before startApp.
     */
    public Settings settings = null;
    /**
     * Connection picked in the connection list or created by New; the save, send and category
     * tasks and the category screens all read it.
     */
    public BlogSettings site = null;
    /**
     * Post being edited; set by New or Select on the post list, and by Delete so the confirmation
     * knows what to remove.
     */
    public Post post = null;

    /**
     * Called only from startApp; the intro form it shows offers just the Main command, which leads
     * to the menu through resetToMenu.
     */
    private void showIntro() {
        // helpText must exist before any help screen is built. get_formHelp puts this same item on
        // the help form, and every help command calls helpText.setText. The Form constructor
        // throws NullPointerException if an item in its array is null. startApp runs again on a
        // resume, so the item that the cached help form holds is kept.
        if (helpText == null) helpText = new StringItem(null, null);
        getDisplay().setCurrent(get_intro());
    }

    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     * @param command the Command that was invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {
        // Dispatch is by identity: the outer chain compares the source screen with the cached
        // fields and the inner chain compares the command with cached Command objects. A screen
        // that was never built has a null field and so never matches.
        if (displayable == aboutForm) {
            if (command == mainCommand) {
                getDisplay().setCurrent(get_listMenu());
            } else if (command == helpCommand) {
                // previousScreen is set before the help form is shown so that its Back command
                // returns here. The text is set after setCurrent, which still works because the
                // form displays the same helpText item.
                previousScreen = aboutForm;
                getDisplay().setCurrent(get_formHelp());
                helpText.setText(Localizer.getString("formAboutHelp"));
            }
        } else if (displayable == badFsAlert) {
            if (command == exitCommand) {
                // Vibrates for 500 ms before the application ends.
                getDisplay().vibrate(500);
                exitMIDlet();
            }
        } else if (displayable == blogBodyBox) {
            if (command == backCommand) {
                // Back leaves the box without copying its text into post.body; the typed text
                // stays only in the box until the next Body command overwrites it.
                getDisplay().setCurrent(get_formBlog());
            } else if (command == helpCommand) {
                previousScreen = blogBodyBox;
                getDisplay().setCurrent(get_formHelp());
                helpText.setText(Localizer.getString("textBoxBlogBodyHelp"));
            } else if (command == insertCommand) {
                // Opens the tag list; choosing an entry inserts its snippet at the box's caret and
                // returns here.
                getDisplay().setCurrent(get_listBodyElements());
            } else if (command == saveCommand) {
                // Body edits reach the post only through this command, and the post is not written
                // to storage until Save or Send on the blog form runs its task.
                post.body = get_textBoxBlogBody().getString();
                
                get_stringItemBlogBody().setText(post.body);
                
                getDisplay().setCurrent(get_formBlog());
            }
        } else if (displayable == blogDeleteAlert) {
            // Both answers return to the post list and rebuild it, so a deleted post disappears
            // from the list at once.
            if (command == noCommand) {
                getDisplay().setCurrent(get_listBlogs());
                loadBlogList();
            } else if (command == yesCommand) {
                // post was set by the post list's Delete handler; it is null when the selected
                // position had no matching stored post, and then nothing is deleted.
                if (post != null) post.delete();
                getDisplay().setCurrent(get_listBlogs());
                loadBlogList();
            }
        } else if (displayable == blogEraseAlert) {
            // Shown after a successful send: Yes deletes the local copy of the post that was just
            // sent, No keeps it; both rebuild the post list.
            if (command == noCommand) {
                getDisplay().setCurrent(get_listBlogs());
                loadBlogList();
            } else if (command == yesCommand) {
                if (post != null) post.delete();
                getDisplay().setCurrent(get_listBlogs());
                loadBlogList();
            }
        } else if (displayable == blogForm) {
            // Back returns to the post list without copying the title or options into post.
            if (command == backCommand) {
                getDisplay().setCurrent(get_listBlogs());
            } else if (command == bodyCommand) {
                // post must be set here; new String throws NullPointerException on a null body.
                // setString also throws IllegalArgumentException if the body is longer than the
                // box's 4096 characters.
                get_textBoxBlogBody().setString(new String(post.body));
                getDisplay().setCurrent(get_textBoxBlogBody());
            } else if (command == categoriesCommand) {
                // The list is shown first and its check marks are then reset from the post, so
                // each visit discards marks that were changed but not saved.
                getDisplay().setCurrent(get_listCategories());
                if (categoriesList != null) {
                    // Example: with categories (id 3, id 7) in that order and post.categories
                    // holding 7, the flags become false, true.
                    boolean[] cats = new boolean[categoriesList.size()];
                    
                    // Marks only when the category count equals the list size; otherwise every
                    // flag stays false. A category is marked when its id appears in
                    // post.categories, because the save handler stores ids, not names.
                    if (site != null && site.categoryStore != null && site.categoryStore.categories != null && site.categoryStore.categories.size() > 0 && site.categoryStore.categories.size() == categoriesList.size()) {
                        for (int i = 0; i < site.categoryStore.categories.size(); i++) {
                            Category category = (Category) site.categoryStore.categories.elementAt(i);
                            
                            cats[i] = false;
                            
                            if (post != null && post.categories != null && post.categories.size() > 0) {
                                for (int ip = 0; ip < post.categories.size(); ip++) {
                                    if (category.categoryId.equals(post.categories.elementAt(ip))) {
                                        cats[i] = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    
                    categoriesList.setSelectedFlags(cats);
                }
            } else if (command == helpCommand) {
                previousScreen = blogForm;
                getDisplay().setCurrent(get_formHelp());
                helpText.setText(Localizer.getString("formBlogHelp"));
            } else if (command == saveCommand) {
                // Title and options are copied into post before the wait screen appears; the task
                // attached to that screen writes post to storage.
                post.title = blogTitleField.getString();
                // Index 0 goes to visible and index 1 to allowComments, following the order of the
                // two entries built in get_choiceGroupOptions.
                boolean optSel[] = new boolean[2];
                get_choiceGroupOptions().getSelectedFlags(optSel);
                post.visible = optSel[0];
                post.allowComments = optSel[1];
                // The save itself is the task attached to this wait screen; its outcome arrives in
                // the blogSaveWait branch below.
                getDisplay().setCurrent(get_waitScreenBlogSave());
            } else if (command == sendCommand) {
                // Same copy as Save, because the send task also saves post before publishing it.
                post.title = blogTitleField.getString();
                boolean optSel[] = new boolean[2];
                get_choiceGroupOptions().getSelectedFlags(optSel);
                post.visible = optSel[0];
                post.allowComments = optSel[1];
                
                // Unregistered users see the register alert first; it has no listener and a finite
                // timeout, so the display moves on to the send wait screen by itself.
                if (settings.isRegistered()) {
                    getDisplay().setCurrent(get_waitScreenBlogSend());
                } else {
                    getDisplay().setCurrent(get_alertRegisterWarning(), get_waitScreenBlogSend());
                }
            }
        } else if (displayable == blogSaveWait) {
            // On failure the phone vibrates and the error alert is shown; its Cancel command
            // returns to the blog form with the post's values kept.
            if (command == ProgressScreen.failureCommand) {
                getDisplay().vibrate(500);
                getDisplay().setCurrent(get_alertBlogSave(), get_waitScreenBlogSave());
            } else if (command == ProgressScreen.successCommand) {
                // The save task already rebuilt the post list through reloadBlogs, so the list is
                // only shown here.
                getDisplay().setCurrent(get_listBlogs());
            }
        } else if (displayable == blogSendWait) {
            if (command == ProgressScreen.failureCommand) {
                // No vibration on send failure; Cancel on the error alert goes back to the blog
                // form.
                getDisplay().setCurrent(get_alertBlogSend(), get_waitScreenBlogSend());
            } else if (command == ProgressScreen.successCommand) {
                getDisplay().vibrate(500);
                // After a successful send the phone vibrates and asks whether to delete the local
                // post.
                getDisplay().setCurrent(get_alertBlogErase(), get_waitScreenBlogSend());
            }
        } else if (displayable == bodyElementsList) {
            if (command == backCommand) {
                getDisplay().setCurrent(get_textBoxBlogBody());
            } else if (command == List.SELECT_COMMAND) {
                // Each index matches the order of entries built in get_listBodyElements; each case
                // inserts one HTML snippet at the caret and returns to the box. TextBox.insert
                // throws IllegalArgumentException if the text would grow past the box's 4096
                // characters.
                switch (get_listBodyElements().getSelectedIndex()) {
                    case 0: get_textBoxBlogBody().insert("<a href=\"http://\">URL</a>", get_textBoxBlogBody().getCaretPosition());
                            getDisplay().setCurrent(get_textBoxBlogBody());
                        break;
                    case 1: get_textBoxBlogBody().insert("<img src=\"http://\" alt=\"image\"/>", get_textBoxBlogBody().getCaretPosition());
                            getDisplay().setCurrent(get_textBoxBlogBody());
                        break;
                    case 2: get_textBoxBlogBody().insert("<br/>", get_textBoxBlogBody().getCaretPosition());
                            getDisplay().setCurrent(get_textBoxBlogBody());
                        break;
                    case 3: get_textBoxBlogBody().insert("<p></p>", get_textBoxBlogBody().getCaretPosition());
                            getDisplay().setCurrent(get_textBoxBlogBody());
                        break;
                    case 4: get_textBoxBlogBody().insert("<b></b>", get_textBoxBlogBody().getCaretPosition());
                            getDisplay().setCurrent(get_textBoxBlogBody());
                        break;
                    case 5: get_textBoxBlogBody().insert("<i></i>", get_textBoxBlogBody().getCaretPosition());
                            getDisplay().setCurrent(get_textBoxBlogBody());
                        break;
                    case 6: get_textBoxBlogBody().insert("<u></u>", get_textBoxBlogBody().getCaretPosition());
                            getDisplay().setCurrent(get_textBoxBlogBody());
                        break;
                    case 7: get_textBoxBlogBody().insert("<strike></strike>", get_textBoxBlogBody().getCaretPosition());
                            getDisplay().setCurrent(get_textBoxBlogBody());
                        break;
                    case 8: get_textBoxBlogBody().insert("<ol><li>text</li><li>text</li><li>text</li></ol>", get_textBoxBlogBody().getCaretPosition());
                            getDisplay().setCurrent(get_textBoxBlogBody());
                        break;
                    case 9: get_textBoxBlogBody().insert("<ul><li>text</li><li>text</li><li>text</li></ul>", get_textBoxBlogBody().getCaretPosition());
                            getDisplay().setCurrent(get_textBoxBlogBody());
                        break;
                }
            } else if (command == helpCommand) {
                previousScreen = bodyElementsList;
                getDisplay().setCurrent(get_formHelp());
                helpText.setText(Localizer.getString("listBodyElementsHelp"));
            }
        } else if (displayable == categoriesAlert) {
            // Cancel on the fetch error goes back to the connection list, where the fetch was
            // started.
            if (command == cancelCommand) {
                getDisplay().setCurrent(get_listConnections());
            }
        } else if (displayable == categoriesList) {
            if (command == backCommand) {
                getDisplay().setCurrent(get_formBlog());
            } else if (command == helpCommand) {
                previousScreen = categoriesList;
                getDisplay().setCurrent(get_formHelp());
                helpText.setText(Localizer.getString("listCategoriesHelp"));
            } else if (command == saveCommand) {
                // Categories are cleared first, so the saved set is exactly what is checked now.
                // If the category count differs from the list size, the post is left with no
                // categories.
                post.categories.removeAllElements();
                
                if (categoriesList != null) {
                    boolean[] cats = new boolean[categoriesList.size()];
                    // Example: with three categories and flags true, false, true, the ids of
                    // categories 0 and 2 are added, in that order.
                    categoriesList.getSelectedFlags(cats);
                    
                    if (cats.length > 0 && site != null && site.categoryStore != null && site.categoryStore.categories != null && site.categoryStore.categories.size() > 0 && site.categoryStore.categories.size() == cats.length) {
                        for (int i = 0; i < cats.length; i++) {
                            if (cats[i]) {
                                Category category = (Category) site.categoryStore.categories.elementAt(i);
                                post.categories.addElement(category.categoryId);
                            }
                        }
                    }
                }
                
                getDisplay().setCurrent(get_formBlog());
            }
        } else if (displayable == categoriesResultList) {
            // Ok returns to the connection list; the fetched names are only shown, not applied to
            // any post.
            if (command == okCommand) {
                getDisplay().setCurrent(get_listConnections());
            }
        } else if (displayable == categoriesWait) {
            if (command == ProgressScreen.failureCommand) {
                // The alert is shown with the wait screen as its next screen; its Cancel, handled
                // in the categoriesAlert branch, leads to the connection list.
                getDisplay().setCurrent(get_alertGetCategories(), get_waitScreenGetCategories());
            } else if (command == ProgressScreen.successCommand) {
                // Called first so the result list exists before it is cleared and filled.
                get_listGetCategoriesResult();
                
                if (categoriesResultList != null) {
                    categoriesResultList.deleteAll();
                    
                    // The result list is rebuilt from the categories held by site.categoryStore
                    // after the fetch.
                    if (site != null && site.categoryStore != null && site.categoryStore.categories != null && site.categoryStore.categories.size() > 0) {
                        for (int i = 0; i < site.categoryStore.categories.size(); i++) {
                            Category category = (Category) site.categoryStore.categories.elementAt(i);
                            categoriesResultList.append(category.categoryName, get_imageWp());
                        }
                    }
                }
                
                getDisplay().setCurrent(get_listGetCategoriesResult());
            }
        } else if (displayable == connectionDeleteAlert) {
            // No leaves everything as it is; Yes deletes the site picked by the connection list's
            // Delete handler and rebuilds the list.
            if (command == noCommand) {
                getDisplay().setCurrent(get_listConnections());
            } else if (command == yesCommand) {
                if (site != null) site.delete();
                getDisplay().setCurrent(get_listConnections());
                loadConnectionList();
            }
        } else if (displayable == connectionForm) {
            // Back drops the edits in the fields; site keeps its earlier values, since the fields
            // are copied into it only on Save.
            if (command == backCommand) {
                getDisplay().setCurrent(get_listConnections());
                loadConnectionList();
            } else if (command == helpCommand) {
                previousScreen = connectionForm;
                getDisplay().setCurrent(get_formHelp());
                helpText.setText(Localizer.getString("formConnectionHelp"));
            } else if (command == saveCommand) {
                // Host and path go through setters rather than direct field writes; the wait
                // screen's task then saves site and, on success, reloads the connection list.
                site.title = connectionNameField.getString();
                site.setHost(connectionHostField.getString());
                site.setPath(connectionPageField.getString());
                site.username = connectionUserField.getString();
                site.password = connectionPasswordField.getString();
                getDisplay().setCurrent(get_waitScreenConnectionSave());
            }
        } else if (displayable == connectionSaveWait) {
            if (command == ProgressScreen.failureCommand) {
                // The error alert comes first with the connection form as its next screen, so the
                // entered values stay in the fields for another try.
                getDisplay().vibrate(500);
                getDisplay().setCurrent(get_alertConnectionSave(), get_formConnection());
            } else if (command == ProgressScreen.successCommand) {
                // The task already reloaded the list; it is reloaded once more here after becoming
                // current.
                getDisplay().setCurrent(get_listConnections());
                loadConnectionList();
            }
        } else if (displayable == configForm) {
            if (command == mainCommand) {
                getDisplay().setCurrent(get_listMenu());
            } else if (command == helpCommand) {
                previousScreen = configForm;
                getDisplay().setCurrent(get_formHelp());
                helpText.setText(Localizer.getString("formConfigHelp"));
            } else if (command == saveCommand) {
                // The locale is stored as the list position, so the entry order in
                // get_choiceGroupLocale is part of the saved settings.
                settings.localeIndex = get_choiceGroupLocale().getSelectedIndex();
                settings.registrationEmail = get_textFieldRegistrationEMail().getString();
                settings.registrationCode = get_textFieldRegistrationCode().getString();
                settings.save();
                
                // Only screens built after this call pick up the new language; screens already
                // cached keep the labels they were created with.
                Localizer.setLocale(settings.localeCode());
                
                getDisplay().setCurrent(get_listMenu());
            }
        } else if (displayable == helpForm) {
            if (command == backCommand) {
                // If no help command has run yet, previousScreen is null and Back does nothing, so
                // the help form stays.
                if (previousScreen != null) {
                    
                    getDisplay().setCurrent(previousScreen);
                    
                }
            }
        } else if (displayable == introForm) {
            if (command == mainCommand) {
                // Goes to the menu through resetToMenu, which also drops the cached logo image.
                resetToMenu();
            }
        } else if (displayable == fileSelectorList) {
            // Both commands return to the blog form; nothing is read from the list.
            if (command == backCommand) {
                getDisplay().setCurrent(get_formBlog());
            } else if (command == okCommand) {
                getDisplay().setCurrent(get_formBlog());
            }
        } else if (displayable == connectionSaveAlert) {
            // Cancel on each error alert returns to the form that still holds the values the
            // failed task used.
            if (command == cancelCommand) {
                getDisplay().setCurrent(get_formConnection());
            }
        } else if (displayable == blogSaveAlert) {
            if (command == cancelCommand) {
                getDisplay().setCurrent(get_formBlog());
            }
        } else if (displayable == blogSendAlert) {
            if (command == cancelCommand) {
                getDisplay().setCurrent(get_formBlog());
            }
        } else if (displayable == menuList) {
            // menuList has no custom select command, so choosing an entry arrives as
            // List.SELECT_COMMAND.
            if (command == List.SELECT_COMMAND) {
                // Indexes follow the entries built in get_listMenu: about, connections, settings,
                // exit. Case 0 leaves with break and the others with return; nothing follows the
                // switch, so both end the call.
                switch (get_listMenu().getSelectedIndex()) {
                    case 0:
                        getDisplay().setCurrent(get_formAbout()); break;
                    case 1:
                        getDisplay().setCurrent(get_listConnections());
                        loadConnectionList();
                        return;
                    case 2:
                        getDisplay().setCurrent(get_formConfig());
                        // The stored locale is marked after the form is shown; setSelectedIndex
                        // throws IndexOutOfBoundsException if the stored index is outside 0 to 3.
                        get_choiceGroupLocale().setSelectedIndex(settings.localeIndex, true);
                        return;
                    case 3:
                        exitMIDlet();
                        return;
                }
            } else if (command == exitCommand) {
                exitMIDlet();
            } else if (command == helpCommand) {
                previousScreen = menuList;
                getDisplay().setCurrent(get_formHelp());
                helpText.setText(Localizer.getString("listMenuHelp"));
            }
        } else if (displayable == blogsList) {
            // Back returns to the connection list without touching post.
            if (command == backCommand) {
                getDisplay().setCurrent(get_listConnections());
            } else if (command == deleteCommand) {
                // The selected position is matched to the element at the same position of a
                // freshly loaded PostStore, which relies on the store returning posts in the order
                // loadBlogList listed them. With no match, post stays null.
                int sidx = get_listBlogs().getSelectedIndex();
                PostStore posts;
                
                post = null;
                
                if (sidx >= 0) {
                    if ((posts = new PostStore()) != null) {
                        if (posts.posts != null && posts.posts.size() > 0) {
                            for (int i = 0; i < posts.posts.size(); i++) {
                                Post current = (Post) posts.posts.elementAt(i);
                                
                                if (sidx == i) {
                                    post = current;
                                    break;
                                }
                            }
                        }
                    }
                    
                    // Only a valid selection gets here: the phone vibrates and the confirmation is
                    // shown over the post list.
                    getDisplay().vibrate(500);
                    
                    getDisplay().setCurrent(get_alertBlogDelete(), get_listBlogs());
                }
            } else if (command == helpCommand) {
                previousScreen = blogsList;
                getDisplay().setCurrent(get_formHelp());
                helpText.setText(Localizer.getString("listBlogsHelp"));
            } else if (command == newCommand) {
                // Builds the blog form first so the item fields used below are non-null.
                get_formBlog();
                // A new Post supplies the default title, date, time, body and options; it is not
                // stored until Save or Send runs its task.
                post = new Post();
                blogForm.setTitle(Localizer.getString("blogNewTitle"));
                blogTitleField.setString(post.title);
                blogDateItem.setText(post.formatDate());
                blogTimeItem.setText(post.formatTime());
                blogBodyItem.setText(post.body);
                blogOptionsGroup.setSelectedFlags(new boolean[] {post.visible, post.allowComments});
                if (settings.isRegistered()) {
                    getDisplay().setCurrent(get_formBlog());
                } else {
                    getDisplay().setCurrent(get_alertRegisterWarning(), get_formBlog());
                }
            } else if (command == selectCommand) {
                // Same position lookup as Delete.
                int sidx = get_listBlogs().getSelectedIndex();
                PostStore posts;
                
                post = null;
                
                if (sidx >= 0) {
                    if ((posts = new PostStore()) != null) {
                        if (posts.posts != null && posts.posts.size() > 0) {
                            for (int i = 0; i < posts.posts.size(); i++) {
                                Post current = (Post) posts.posts.elementAt(i);
                                
                                if (sidx == i) {
                                    post = current;
                                    break;
                                }
                            }
                        }
                    }
                    
                    get_formBlog();
                    
                    // Opening a post increments its sentTime and saves it before the form is
                    // filled, so the stored post changes even if the user then goes Back.
                    post.setSentTime(post.sentTime + 1);
                    post.save();
                    
                    // The form title embeds the post title through a format pattern.
                    blogForm.setTitle(Localizer.format("blogEditTitle", new Object[] { post.title }));
                    blogTitleField.setString(post.title);
                    blogDateItem.setText(post.formatDate());
                    blogTimeItem.setText(post.formatTime());
                    blogBodyItem.setText(post.body);
                    // Flag order is visible then allowComments, matching the options group.
                    blogOptionsGroup.setSelectedFlags(new boolean[] {post.visible, post.allowComments});
                    
                    getDisplay().setCurrent(get_formBlog());
                }
            }
        } else if (displayable == connectionsList) {
            if (command == deleteCommand) {
                // Same position lookup, here over the sites of a fresh SettingsStore; the local
                // variable named settings hides the field, which this code reaches as
                // this.settings.
                int sidx = get_listConnections().getSelectedIndex();
                SettingsStore settings;
                
                site = null;
                
                if (sidx >= 0) {
                    if ((settings = new SettingsStore()) != null) {
                        if (settings.sites != null && settings.sites.size() > 0) {
                            for (int i = 0; i < settings.sites.size(); i++) {
                                BlogSettings current = (BlogSettings) settings.sites.elementAt(i);
                                
                                if (sidx == i) {
                                    site = current;
                                    break;
                                }
                            }
                        }
                    }
                    
                    // An unmatched selection leaves site null, and Yes on this confirmation then
                    // deletes nothing.
                    getDisplay().setCurrent(get_alertConnectionDelete(), get_listConnections());
                }
            } else if (command == helpCommand) {
                previousScreen = connectionsList;
                getDisplay().setCurrent(get_formHelp());
                helpText.setText(Localizer.getString("listConnectionsHelp"));
            } else if (command == mainCommand) {
                getDisplay().setCurrent(get_listMenu());
            } else if (command == newCommand) {
                // A new unsaved BlogSettings; the form is filled with fixed sample values, which
                // Save copies into it.
                site = new BlogSettings();
                get_formConnection().setTitle(Localizer.getString("connectionNewTitle"));
                connectionNameField.setString("Test");
                connectionHostField.setString("blog.example");
                connectionPageField.setString("/xmlrpc.php");
                connectionUserField.setString("test");
                connectionPasswordField.setString("test");
                if (settings.isRegistered()) {
                    getDisplay().setCurrent(get_formConnection());
                } else {
                    getDisplay().setCurrent(get_alertRegisterWarning(), get_formConnection());
                }
            } else if (command == editCommand) {
                // The fields are filled from the stored site; setString throws
                // IllegalArgumentException for a value longer than the field, 20 characters for
                // the name and 120 for the others.
                int sidx = get_listConnections().getSelectedIndex();
                SettingsStore settings;
                
                site = null;
                
                if (sidx >= 0) {
                    if ((settings = new SettingsStore()) != null) {
                        if (settings.sites != null && settings.sites.size() > 0) {
                            for (int i = 0; i < settings.sites.size(); i++) {
                                BlogSettings current = (BlogSettings) settings.sites.elementAt(i);
                                
                                if (sidx == i) {
                                    site = current;
                                    break;
                                }
                            }
                        }
                    }
                    
                    get_formConnection().setTitle(Localizer.format("connectionEditTitle", new Object[] { site.title }));
                    connectionNameField.setString(site.title);
                    connectionHostField.setString(site.host);
                    connectionPageField.setString(site.path);
                    connectionUserField.setString(site.username);
                    connectionPasswordField.setString(site.password);
                    
                    // this.settings is needed because the local SettingsStore named settings hides
                    // the field.
                    if (this.settings.isRegistered()) {
                        getDisplay().setCurrent(get_formConnection());
                    } else {
                        getDisplay().setCurrent(get_alertRegisterWarning(), get_formConnection());
                    }
                }
            } else if (command == selectCommand) {
                int sidx = get_listConnections().getSelectedIndex();
                SettingsStore settings;
                
                site = null;
                
                if (sidx >= 0) {
                    if ((settings = new SettingsStore()) != null) {
                        if (settings.sites != null && settings.sites.size() > 0) {
                            for (int i = 0; i < settings.sites.size(); i++) {
                                BlogSettings current = (BlogSettings) settings.sites.elementAt(i);
                                
                                if (sidx == i) {
                                    site = current;
                                    break;
                                }
                            }
                        }
                    }
                    
                    // Each time a site is opened, its openCount is incremented and saved. site
                    // is then used by loadBlogList to fill the category list.
                    site.setOpenCount(site.openCount + 1);
                    site.save();
                    
                    // loadBlogList runs after the post list is current; it also refills the
                    // category list from the site just opened.
                    getDisplay().setCurrent(get_listBlogs());
                    loadBlogList();
                }
            }
            else if (command == categoriesCommand) {
                // The fetch task reads site, so the site is picked here before the wait screen is
                // shown.
                int sidx = get_listConnections().getSelectedIndex();
                SettingsStore settings;
                
                site = null;
                
                if (sidx >= 0) {
                    if ((settings = new SettingsStore()) != null) {
                        if (settings.sites != null && settings.sites.size() > 0) {
                            for (int i = 0; i < settings.sites.size(); i++) {
                                BlogSettings current = (BlogSettings) settings.sites.elementAt(i);
                                
                                if (sidx == i) {
                                    site = current;
                                    break;
                                }
                            }
                        }
                    }
                    
                    if (this.settings.isRegistered()) {
                        getDisplay().setCurrent(get_waitScreenGetCategories());
                    } else {
                        getDisplay().setCurrent(get_alertRegisterWarning(), get_waitScreenGetCategories());
                    }
                }
            }
        }
    }

    /**
     * Display.getDisplay returns the one Display of this MIDlet, so calling it each time gives the
     * same object as caching it.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Performs an action assigned to the Exit point.
     */
    public void exitMIDlet() {
        // setCurrent(null) asks the platform to move the application to the background before it
        // ends.
        getDisplay().setCurrent(null);
        // destroyApp is empty, so nothing is saved at exit; settings and records are saved where
        // they change.
        destroyApp(true);
        // notifyDestroyed tells the platform the MIDlet has finished.
        notifyDestroyed();
    }

    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command get_exitCommand() {
        // Every getter follows this pattern: built on first call, then the same object returned,
        // which lets commandAction compare by identity. Labels come from the locale active at that
        // first call.
        if (exitCommand == null) {
            exitCommand = new Command(Localizer.getString("commandExit"), Command.EXIT, 1);
        }
        return exitCommand;
    }

    /**
     * Returns an initiliazed instance of menuList component.
     * @return the initialized component instance
     */
    public List get_listMenu() {
        if (menuList == null) {
            // Item order here fixes the switch indexes in the menu branch of commandAction.
            menuList = new List(Localizer.getString("menuTitle"), List.IMPLICIT, new String[] {Localizer.getString("menuAbout"), Localizer.getString("menuConnects"), Localizer.getString("menuConfig"), Localizer.getString("menuExit")}, new Image[] {get_imageAbout(), get_imageConnects(), get_imageConfig(), get_imageExit()});
            menuList.addCommand(get_exitCommand());
            menuList.addCommand(get_commandHelp());
            menuList.setCommandListener(this);
            menuList.setTicker(get_tickerMainMenu());
            // An IMPLICIT list always has one selected element, so this starts the focus on the
            // connections entry.
            menuList.setSelectedFlags(new boolean[] {false, true, false, false});
        }
        return menuList;
    }

    /**
     * Returns an initiliazed instance of introForm component.
     * @return the initialized component instance
     */
    public Form get_intro() {
        if (introForm == null) {
            // The intro form shows the logo and the logo text and offers only the Main command.
            introForm = new Form(null, new Item[] { get_imageItemLogo(), get_stringItemLogo() });
            introForm.addCommand(get_commandMain());
            introForm.setCommandListener(this);
        }
        return introForm;
    }

    /**
     * Returns an initiliazed instance of logoItem component.
     * @return the initialized component instance
     */
    public ImageItem get_imageItemLogo() {
        if (logoItem == null) {
            logoItem = new ImageItem(null, get_imageLogo(), Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER, null);
        }
        return logoItem;
    }

    /**
     * Returns an initiliazed instance of logoImage component.
     * @return the initialized component instance
     */
    public Image get_imageLogo() {
        if (logoImage == null) {
            try {
                // On IOException the trace is printed and null is returned; the field stays null,
                // so the next call tries loading again, and items built with null show no image.
                logoImage = Image.createImage("/resources/Logo.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return logoImage;
    }

    /**
     * Returns an initiliazed instance of saveCommand component.
     * @return the initialized component instance
     */
    public Command get_commandSave() {
        if (saveCommand == null) {
            // One Save command object is shared by several screens; commandAction tells its
            // meanings apart by the screen it came from.
            saveCommand = new Command(Localizer.getString("commandSave"), Command.OK, 1);
        }
        return saveCommand;
    }

    /**
     * Returns an initiliazed instance of logoText component.
     * @return the initialized component instance
     */
    public StringItem get_stringItemLogo() {
        if (logoText == null) {
            logoText = new StringItem(null, Localizer.getString("logo"));
            logoText.setLayout(Item.LAYOUT_CENTER);
        }
        return logoText;
    }

    /**
     * Returns an initiliazed instance of badFsAlert component.
     * @return the initialized component instance
     */
    public Alert get_alertBadFS() {
        if (badFsAlert == null) {
            badFsAlert = new Alert(Localizer.getString("badFSTitle"), Localizer.getString("badFSText"), get_imageWarning(), AlertType.ERROR);
            badFsAlert.addCommand(get_exitCommand());
            badFsAlert.setCommandListener(this);
            // Stays until Exit is chosen; Exit vibrates and then ends the application.
            badFsAlert.setTimeout(Alert.FOREVER);
        }
        return badFsAlert;
    }

    /**
     * Returns an initiliazed instance of warningImage component.
     * @return the initialized component instance
     */
    public Image get_imageWarning() {
        if (warningImage == null) {
            try {
                warningImage = Image.createImage("/resources/warning.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return warningImage;
    }

    /**
     * Returns an initiliazed instance of aboutForm component.
     * @return the initialized component instance
     */
    public Form get_formAbout() {
        if (aboutForm == null) {
            aboutForm = new Form(null, new Item[] { get_imageAboutLogo(), get_stringAboutText(), get_stringItemAdress(), get_stringItemProgramming() });
            aboutForm.addCommand(get_commandMain());
            aboutForm.addCommand(get_commandHelp());
            aboutForm.setCommandListener(this);
        }
        return aboutForm;
    }

    /**
     * Returns an initiliazed instance of aboutLogoItem component.
     * @return the initialized component instance
     */
    public ImageItem get_imageAboutLogo() {
        if (aboutLogoItem == null) {
            aboutLogoItem = new ImageItem("", get_imageLogo_inv(), Item.LAYOUT_CENTER, null);
        }
        return aboutLogoItem;
    }

    /**
     * Returns an initiliazed instance of aboutTextItem component.
     * @return the initialized component instance
     */
    public StringItem get_stringAboutText() {
        if (aboutTextItem == null) {
            aboutTextItem = new StringItem("", Localizer.getString("aboutText"));
        }
        return aboutTextItem;
    }

    /**
     * Returns an initiliazed instance of configForm component.
     * @return the initialized component instance
     */
    public Form get_formConfig() {
        if (configForm == null) {
            // The registration fields read settings when first built, so their starting text is
            // the stored value at the first visit of this form.
            configForm = new Form(Localizer.getString("configTitle"), new Item[] { get_choiceGroupLocale(), get_stringItemRegPage(), get_textFieldRegistrationEMail(), get_textFieldRegistrationCode() });
            configForm.addCommand(get_commandMain());
            configForm.addCommand(get_commandSave());
            configForm.addCommand(get_commandHelp());
            configForm.setCommandListener(this);
        }
        return configForm;
    }

    /**
     * Returns an initiliazed instance of yesImage component.
     * @return the initialized component instance
     */
    public Image get_imageYes() {
        if (yesImage == null) {
            try {
                yesImage = Image.createImage("/resources/Yes.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return yesImage;
    }

    /**
     * Returns an initiliazed instance of connectionForm component.
     * @return the initialized component instance
     */
    public Form get_formConnection() {
        if (connectionForm == null) {
            // This fixed title is replaced by the New or Edit handler before the form is shown.
            connectionForm = new Form("Edit new connection...", new Item[] { get_textFieldConnectionName(), get_textFieldConnectionHost(), get_textFieldConnectionPage(), get_textFieldConnectionUserName(), get_textFieldConnectionPassword() });
            connectionForm.addCommand(get_commandBack());
            connectionForm.addCommand(get_commandSave());
            connectionForm.addCommand(get_commandHelp());
            connectionForm.setCommandListener(this);
        }
        return connectionForm;
    }

    /**
     * Returns an initiliazed instance of connectionSaveWait component.
     * @return the initialized component instance
     */
    public ProgressScreen get_waitScreenConnectionSave() {
        if (connectionSaveWait == null) {
            // Each wait screen is built once with its own task, and the same screen and task are
            // reused for every later save.
            connectionSaveWait = new ProgressScreen(getDisplay());
            connectionSaveWait.setCommandListener(this);
            connectionSaveWait.setTitle(Localizer.getString("waitSaveTitle"));
            connectionSaveWait.setImage(get_imageWait());
            connectionSaveWait.task = get_simpleCancellableTaskConnectionSave();
        }
        return connectionSaveWait;
    }

    /**
     * Returns an initiliazed instance of connectionsList component.
     * @return the initialized component instance
     */
    public List get_listConnections() {
        if (connectionsList == null) {
            // Starts empty; loadConnectionList fills it after the list is shown.
            connectionsList = new List(Localizer.getString("listConnectionTitle"), List.IMPLICIT, new String[0], new Image[0]);
            connectionsList.addCommand(get_commandMain());
            connectionsList.addCommand(get_commandSelect());
            connectionsList.addCommand(get_commandNew());
            connectionsList.addCommand(get_commandEdit());
            connectionsList.addCommand(get_commandDelete());
            connectionsList.addCommand(get_commandCategories());
            connectionsList.addCommand(get_commandHelp());
            connectionsList.setCommandListener(this);
            connectionsList.setSelectedFlags(new boolean[0]);
            // A custom select command means choosing an entry delivers selectCommand rather than
            // List.SELECT_COMMAND, which is why the connectionsList branch checks selectCommand.
            connectionsList.setSelectCommand(get_commandSelect());
            connectionsList.setFitPolicy(Choice.TEXT_WRAP_ON);
        }
        return connectionsList;
    }

    /**
     * Returns an initiliazed instance of blogsList component.
     * @return the initialized component instance
     */
    public List get_listBlogs() {
        if (blogsList == null) {
            // Starts empty and is filled by loadBlogList; loadConnectionList sets blogsList to
            // null, so this builds a fresh list on the next call.
            blogsList = new List(Localizer.getString("listPostTitle"), List.IMPLICIT, new String[0], new Image[0]);
            blogsList.addCommand(get_commandBack());
            blogsList.addCommand(get_commandSelect());
            blogsList.addCommand(get_commandNew());
            blogsList.addCommand(get_commandDelete());
            blogsList.addCommand(get_commandHelp());
            blogsList.setCommandListener(this);
            blogsList.setSelectedFlags(new boolean[0]);
            blogsList.setSelectCommand(get_commandSelect());
            blogsList.setFitPolicy(Choice.TEXT_WRAP_ON);
        }
        return blogsList;
    }

    /**
     * Returns an initiliazed instance of blogForm component.
     * @return the initialized component instance
     */
    public Form get_formBlog() {
        if (blogForm == null) {
            // Item order: title, date, time, options, body preview; the body itself is edited in a
            // separate TextBox.
            blogForm = new Form(null, new Item[] { get_textFieldBlogTitle(), get_stringItemCreatedD(), get_stringItemCreatedT(), get_choiceGroupOptions(), get_stringItemBlogBody() });
            blogForm.addCommand(get_commandBack());
            blogForm.addCommand(get_commandBody());
            blogForm.addCommand(get_commandCategories());
            blogForm.addCommand(get_commandSend());
            blogForm.addCommand(get_commandSave());
            blogForm.addCommand(get_commandHelp());
            blogForm.setCommandListener(this);
        }
        return blogForm;
    }

    /**
     * Returns an initiliazed instance of blogSaveWait component.
     * @return the initialized component instance
     */
    public ProgressScreen get_waitScreenBlogSave() {
        if (blogSaveWait == null) {
            blogSaveWait = new ProgressScreen(getDisplay());
            blogSaveWait.setCommandListener(this);
            blogSaveWait.setTitle(Localizer.getString("waitSaveTitle"));
            blogSaveWait.setImage(get_imageWait());
            blogSaveWait.task = get_simpleCancellableTaskBlogSave();
        }
        return blogSaveWait;
    }

    /**
     * Returns an initiliazed instance of blogSendWait component.
     * @return the initialized component instance
     */
    public ProgressScreen get_waitScreenBlogSend() {
        if (blogSendWait == null) {
            blogSendWait = new ProgressScreen(getDisplay());
            blogSendWait.setCommandListener(this);
            blogSendWait.setTitle(Localizer.getString("waitSendTitle"));
            blogSendWait.setImage(get_imageWait());
            blogSendWait.task = get_simpleCancellableTaskBlogSend();
        }
        return blogSendWait;
    }

    /**
     * Returns an initiliazed instance of mainTicker component.
     * @return the initialized component instance
     */
    public Ticker get_tickerMainMenu() {
        if (mainTicker == null) {
            // Registration state is read once, when the ticker is built, so the ticker text stays
            // the same for the rest of the run after registering.
            mainTicker = new Ticker(Localizer.format("titleMain", new Object[] { settings.isRegistered() ? "R" : "Unr" }));
        }
        return mainTicker;
    }

    /**
     * Returns an initiliazed instance of connectionSaveTask component.
     * @return the initialized component instance
     */
    public BackgroundTask get_simpleCancellableTaskConnectionSave() {
        if (connectionSaveTask == null) {
            connectionSaveTask = new BackgroundTask();
            connectionSaveTask.setAction(new Action() {
                public void run() throws Exception {
                    // A null site or a false save result becomes an exception, the only way this
                    // action reports failure; on success reloadConnections refreshes the
                    // connection list.
                    if (site != null && site.save()) {
                        reloadConnections(Main.this);
                    } else throw new Exception("Save error...");
                }
            });
        }
        return connectionSaveTask;
    }

    /**
     * Returns an initiliazed instance of connectionSaveAlert component.
     * @return the initialized component instance
     */
    public Alert get_alertConnectionSave() {
        if (connectionSaveAlert == null) {
            // Error alert with no image or type; it stays until Cancel, which returns to the
            // connection form.
            connectionSaveAlert = new Alert(Localizer.getString("errorTitle"), Localizer.getString("connectionSaveError"), null, null);
            connectionSaveAlert.addCommand(get_commandCancel());
            connectionSaveAlert.setCommandListener(this);
            connectionSaveAlert.setTimeout(Alert.FOREVER);
        }
        return connectionSaveAlert;
    }

    /**
     * Returns an initiliazed instance of waitImage component.
     * @return the initialized component instance
     */
    public Image get_imageWait() {
        if (waitImage == null) {
            try {
                waitImage = Image.createImage("/resources/Wait.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return waitImage;
    }

    /**
     * Returns an initiliazed instance of connectionNameField component.
     * @return the initialized component instance
     */
    public TextField get_textFieldConnectionName() {
        if (connectionNameField == null) {
            // Maximum 20 characters, so editing a site whose stored title is longer makes
            // setString throw IllegalArgumentException.
            connectionNameField = new TextField(Localizer.getString("connectionName"), null, 20, TextField.ANY);
        }
        return connectionNameField;
    }

    /**
     * Returns an initiliazed instance of connectionHostField component.
     * @return the initialized component instance
     */
    public TextField get_textFieldConnectionHost() {
        if (connectionHostField == null) {
            // The URL constraint sets the input mode; up to 120 characters.
            connectionHostField = new TextField(Localizer.getString("connectionURL"), null, 120, TextField.URL);
        }
        return connectionHostField;
    }

    /**
     * Returns an initiliazed instance of connectionPageField component.
     * @return the initialized component instance
     */
    public TextField get_textFieldConnectionPage() {
        if (connectionPageField == null) {
            // Starting path value; the New handler sets the same value again.
            connectionPageField = new TextField(Localizer.getString("connectionPage"), "/xmlrpc.php", 120, TextField.ANY);
        }
        return connectionPageField;
    }

    /**
     * Returns an initiliazed instance of connectionUserField component.
     * @return the initialized component instance
     */
    public TextField get_textFieldConnectionUserName() {
        if (connectionUserField == null) {
            connectionUserField = new TextField(Localizer.getString("connectionUsername"), null, 120, TextField.ANY);
        }
        return connectionUserField;
    }

    /**
     * Returns an initiliazed instance of connectionPasswordField component.
     * @return the initialized component instance
     */
    public TextField get_textFieldConnectionPassword() {
        if (connectionPasswordField == null) {
            // PASSWORD masks the typed characters on screen.
            connectionPasswordField = new TextField(Localizer.getString("connectionPassword"), null, 120, TextField.ANY | TextField.PASSWORD);
        }
        return connectionPasswordField;
    }

    /**
     * Returns an initiliazed instance of connectionDeleteAlert component.
     * @return the initialized component instance
     */
    public Alert get_alertConnectionDelete() {
        if (connectionDeleteAlert == null) {
            connectionDeleteAlert = new Alert(Localizer.getString("connectionDeleteTitle"), Localizer.getString("connectionDeleteText"), get_imageAsk(), AlertType.WARNING);
            connectionDeleteAlert.addCommand(get_commandNo());
            connectionDeleteAlert.addCommand(get_commandYes());
            connectionDeleteAlert.setCommandListener(this);
            connectionDeleteAlert.setTimeout(Alert.FOREVER);
        }
        return connectionDeleteAlert;
    }

    /**
     * Returns an initiliazed instance of askImage component.
     * @return the initialized component instance
     */
    public Image get_imageAsk() {
        if (askImage == null) {
            try {
                askImage = Image.createImage("/resources/ask.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return askImage;
    }

    /**
     * Returns an initiliazed instance of backCommand component.
     * @return the initialized component instance
     */
    public Command get_commandBack() {
        if (backCommand == null) {
            // BACK type lets the platform put it on its back key; the same object is added to many
            // screens.
            backCommand = new Command(Localizer.getString("commandBack"), Command.BACK, 1);
        }
        return backCommand;
    }

    /**
     * Returns an initiliazed instance of blogTitleField component.
     * @return the initialized component instance
     */
    public TextField get_textFieldBlogTitle() {
        if (blogTitleField == null) {
            blogTitleField = new TextField(Localizer.getString("blogTitle"), null, 120, TextField.ANY);
        }
        return blogTitleField;
    }

    /**
     * Returns an initiliazed instance of blogDateItem component.
     * @return the initialized component instance
     */
    public StringItem get_stringItemCreatedD() {
        if (blogDateItem == null) {
            blogDateItem = new StringItem(Localizer.getString("blogD"), null);
        }
        return blogDateItem;
    }

    /**
     * Returns an initiliazed instance of blogTimeItem component.
     * @return the initialized component instance
     */
    public StringItem get_stringItemCreatedT() {
        if (blogTimeItem == null) {
            blogTimeItem = new StringItem(Localizer.getString("blogT"), null);
        }
        return blogTimeItem;
    }

    /**
     * Returns an initiliazed instance of blogOptionsGroup component.
     * @return the initialized component instance
     */
    public ChoiceGroup get_choiceGroupOptions() {
        if (blogOptionsGroup == null) {
            // Entry order, publish then comments, is the index order commandAction uses for
            // visible and allowComments.
            blogOptionsGroup = new ChoiceGroup(Localizer.getString("blogOptions"), ChoiceGroup.MULTIPLE, new String[] { Localizer.getString("blogPublish"), Localizer.getString("blogComments") }, new Image[] { null, null });
            // Defaults: publish on, comments off; New and Select replace them from the post.
            blogOptionsGroup.setSelectedFlags(new boolean[] {true, false});
        }
        return blogOptionsGroup;
    }

    /**
     * Returns an initiliazed instance of newCommand component.
     * @return the initialized component instance
     */
    public Command get_commandNew() {
        if (newCommand == null) {
            newCommand = new Command(Localizer.getString("commandNew"), Command.OK, 1);
        }
        return newCommand;
    }

    /**
     * Returns an initiliazed instance of aboutImage component.
     * @return the initialized component instance
     */
    public Image get_imageAbout() {
        if (aboutImage == null) {
            try {
                aboutImage = Image.createImage("/resources/About.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return aboutImage;
    }

    /**
     * Returns an initiliazed instance of configImage component.
     * @return the initialized component instance
     */
    public Image get_imageConfig() {
        if (configImage == null) {
            try {
                configImage = Image.createImage("/resources/Config.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return configImage;
    }

    /**
     * Returns an initiliazed instance of editCommand component.
     * @return the initialized component instance
     */
    public Command get_commandEdit() {
        if (editCommand == null) {
            editCommand = new Command(Localizer.getString("commandEdit"), Command.OK, 1);
        }
        return editCommand;
    }

    /**
     * Returns an initiliazed instance of connectImage component.
     * @return the initialized component instance
     */
    public Image get_imageConnects() {
        if (connectImage == null) {
            try {
                connectImage = Image.createImage("/resources/Connect.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return connectImage;
    }

    /**
     * Returns an initiliazed instance of exitImage component.
     * @return the initialized component instance
     */
    public Image get_imageExit() {
        if (exitImage == null) {
            try {
                exitImage = Image.createImage("/resources/Exit.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return exitImage;
    }

    /**
     * Returns an initiliazed instance of mainCommand component.
     * @return the initialized component instance
     */
    public Command get_commandMain() {
        if (mainCommand == null) {
            // BACK-type command that returns to the menu from the about, config and connection
            // screens and leaves the intro.
            mainCommand = new Command(Localizer.getString("commandMain"), Command.BACK, 1);
        }
        return mainCommand;
    }

    /**
     * Returns an initiliazed instance of deleteCommand component.
     * @return the initialized component instance
     */
    public Command get_commandDelete() {
        if (deleteCommand == null) {
            deleteCommand = new Command(Localizer.getString("commandDelete"), Command.OK, 1);
        }
        return deleteCommand;
    }

    /**
     * Returns an initiliazed instance of yesCommand component.
     * @return the initialized component instance
     */
    public Command get_commandYes() {
        if (yesCommand == null) {
            yesCommand = new Command(Localizer.getString("commandYes"), Command.OK, 1);
        }
        return yesCommand;
    }

    /**
     * Returns an initiliazed instance of noCommand component.
     * @return the initialized component instance
     */
    public Command get_commandNo() {
        if (noCommand == null) {
            // CANCEL type; on the confirmation alerts it leaves things as they are.
            noCommand = new Command(Localizer.getString("commandNo"), Command.CANCEL, 1);
        }
        return noCommand;
    }

    /**
     * Returns an initiliazed instance of logoInvImage component.
     * @return the initialized component instance
     */
    public Image get_imageLogo_inv() {
        if (logoInvImage == null) {
            try {
                logoInvImage = Image.createImage("/resources/Logo_inv.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return logoInvImage;
    }

    /**
     * Returns an initiliazed instance of wpImage component.
     * @return the initialized component instance
     */
    public Image get_imageWp() {
        if (wpImage == null) {
            try {
                wpImage = Image.createImage("/resources/Wp.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return wpImage;
    }

    /**
     * Returns an initiliazed instance of registrationCodeField component.
     * @return the initialized component instance
     */
    public TextField get_textFieldRegistrationCode() {
        if (registrationCodeField == null) {
            // Starting text is the stored code at first build; after a Save the field keeps
            // whatever the user typed.
            registrationCodeField = new TextField(Localizer.getString("regCode"), settings.registrationCode, 120, TextField.ANY);
        }
        return registrationCodeField;
    }

    /**
     * Returns an initiliazed instance of sendCommand component.
     * @return the initialized component instance
     */
    public Command get_commandSend() {
        if (sendCommand == null) {
            sendCommand = new Command(Localizer.getString("commandSend"), Command.OK, 1);
        }
        return sendCommand;
    }

    /**
     * Returns an initiliazed instance of blogSaveTask component.
     * @return the initialized component instance
     */
    public BackgroundTask get_simpleCancellableTaskBlogSave() {
        if (blogSaveTask == null) {
            blogSaveTask = new BackgroundTask();
            blogSaveTask.setAction(new Action() {
                public void run() throws Exception {
                    // Same failure convention as the connection task; on success the post list is
                    // rebuilt through reloadBlogs.
                    if (post != null && post.save()) {
                        reloadBlogs(Main.this);
                    } else throw new Exception("Save error...");
                    
                }
            });
        }
        return blogSaveTask;
    }

    /**
     * Returns an initiliazed instance of blogDeleteAlert component.
     * @return the initialized component instance
     */
    public Alert get_alertBlogDelete() {
        if (blogDeleteAlert == null) {
            // CONFIRMATION type; Yes and No are handled in the blogDeleteAlert branch.
            blogDeleteAlert = new Alert(Localizer.getString("postDeleteTitle"), Localizer.getString("postDeleteText"), get_imageAsk(), AlertType.CONFIRMATION);
            blogDeleteAlert.addCommand(get_commandNo());
            blogDeleteAlert.addCommand(get_commandYes());
            blogDeleteAlert.setCommandListener(this);
            blogDeleteAlert.setTimeout(Alert.FOREVER);
        }
        return blogDeleteAlert;
    }

    /**
     * Returns an initiliazed instance of blogSendTask component.
     * @return the initialized component instance
     */
    public BackgroundTask get_simpleCancellableTaskBlogSend() {
        if (blogSendTask == null) {
            blogSendTask = new BackgroundTask();
            blogSendTask.setAction(new Action() {
                public void run() throws Exception {
                    // The conditions run left to right and stop at the first false: no site or
                    // post, a failed save, or a false publishPost all raise the exception. The
                    // post is saved before publishing, so local changes persist even when the send
                    // fails.
                    if (site != null && post != null && post.save() && new BlogClient(get_waitScreenBlogSend(), site, post).publishPost()) {
                        // A successful send raises sentCount, which lengthens the register alert
                        // timeout, and records this site so loadConnectionList selects it next
                        // time.
                        settings.setSentCount(settings.sentCount + 1);
                        settings.selectedSiteId = site.recordId;
                        settings.save();
                    } else throw new Exception("Send error...");
                }
            });
        }
        return blogSendTask;
    }

    /**
     * Returns an initiliazed instance of blogEraseAlert component.
     * @return the initialized component instance
     */
    public Alert get_alertBlogErase() {
        if (blogEraseAlert == null) {
            // Shares the question text with the post delete alert but has its own title and no
            // alert type.
            blogEraseAlert = new Alert(Localizer.getString("postEraseTitle"), Localizer.getString("postDeleteText"), get_imageAsk(), null);
            blogEraseAlert.addCommand(get_commandNo());
            blogEraseAlert.addCommand(get_commandYes());
            blogEraseAlert.setCommandListener(this);
            blogEraseAlert.setTimeout(Alert.FOREVER);
        }
        return blogEraseAlert;
    }

    /**
     * Returns an initiliazed instance of selectCommand component.
     * @return the initialized component instance
     */
    public Command get_commandSelect() {
        if (selectCommand == null) {
            selectCommand = new Command(Localizer.getString("commandSelect"), Command.OK, 1);
        }
        return selectCommand;
    }

    /**
     * Returns an initiliazed instance of bodyCommand component.
     * @return the initialized component instance
     */
    public Command get_commandBody() {
        if (bodyCommand == null) {
            bodyCommand = new Command(Localizer.getString("commandBody"), Command.OK, 1);
        }
        return bodyCommand;
    }

    /**
     * Returns an initiliazed instance of blogBodyBox component.
     * @return the initialized component instance
     */
    public TextBox get_textBoxBlogBody() {
        if (blogBodyBox == null) {
            // Body limit of 4096 characters; setString and insert throw IllegalArgumentException
            // above it.
            blogBodyBox = new TextBox(Localizer.getString("postBodyTitle"), null, 4096, TextField.ANY);
            blogBodyBox.addCommand(get_commandBack());
            blogBodyBox.addCommand(get_commandSave());
            blogBodyBox.addCommand(get_commandInsert());
            blogBodyBox.addCommand(get_commandHelp());
            blogBodyBox.setCommandListener(this);
        }
        return blogBodyBox;
    }

    /**
     * Returns an initiliazed instance of blogSaveAlert component.
     * @return the initialized component instance
     */
    public Alert get_alertBlogSave() {
        if (blogSaveAlert == null) {
            blogSaveAlert = new Alert(Localizer.getString("errorTitle"), Localizer.getString("postSaveError"), null, null);
            blogSaveAlert.addCommand(get_commandCancel());
            blogSaveAlert.setCommandListener(this);
            blogSaveAlert.setTimeout(Alert.FOREVER);
        }
        return blogSaveAlert;
    }

    /**
     * Returns an initiliazed instance of blogBodyItem component.
     * @return the initialized component instance
     */
    public StringItem get_stringItemBlogBody() {
        if (blogBodyItem == null) {
            blogBodyItem = new StringItem(Localizer.getString("blogBody"), null);
        }
        return blogBodyItem;
    }

    /**
     * Returns an initiliazed instance of insertCommand component.
     * @return the initialized component instance
     */
    public Command get_commandInsert() {
        if (insertCommand == null) {
            insertCommand = new Command(Localizer.getString("commandInsert"), Command.OK, 1);
        }
        return insertCommand;
    }

    /**
     * Returns an initiliazed instance of bodyElementsList component.
     * @return the initialized component instance
     */
    public List get_listBodyElements() {
        if (bodyElementsList == null) {
            // Entry order must match the switch cases in the bodyElementsList branch: link, image,
            // break, paragraph, bold, italic, underline, strike, numbered list, bulleted list.
            bodyElementsList = new List(null, List.IMPLICIT, new String[] { Localizer.getString("insertLink"), Localizer.getString("insertImage"), Localizer.getString("insertBR"), Localizer.getString("insertP"), Localizer.getString("insertB"), Localizer.getString("insertI"), Localizer.getString("insertU"), Localizer.getString("insertS"), Localizer.getString("insertNL"), Localizer.getString("insertUL") }, new Image[] { get_imageURL(), get_imageImage(), get_imageBR(), get_imageParag(), get_imageB(), get_imageI(), get_imageU(), get_imageS(), get_imageNL(), get_imageUL() });
            bodyElementsList.addCommand(get_commandBack());
            bodyElementsList.addCommand(get_commandHelp());
            bodyElementsList.setCommandListener(this);
            bodyElementsList.setSelectedFlags(new boolean[] {false, false, false, false, false, false, false, false, false, false});
        }
        return bodyElementsList;
    }

    /**
     * Returns an initiliazed instance of okCommand component.
     * @return the initialized component instance
     */
    public Command get_commandOk() {
        if (okCommand == null) {
            okCommand = new Command(Localizer.getString("commandOk"), Command.OK, 1);
        }
        return okCommand;
    }

    /**
     * Returns an initiliazed instance of categoriesCommand component.
     * @return the initialized component instance
     */
    public Command get_commandCategories() {
        if (categoriesCommand == null) {
            categoriesCommand = new Command(Localizer.getString("commandCategories"), Command.OK, 1);
        }
        return categoriesCommand;
    }

    /**
     * Returns an initiliazed instance of categoriesWait component.
     * @return the initialized component instance
     */
    public ProgressScreen get_waitScreenGetCategories() {
        if (categoriesWait == null) {
            categoriesWait = new ProgressScreen(getDisplay());
            categoriesWait.setCommandListener(this);
            categoriesWait.setTitle(Localizer.getString("waitGetCategoriesTitle"));
            // Only this wait screen runs in full screen mode.
            categoriesWait.setFullScreenMode(true);
            categoriesWait.setImage(get_imageWait());
            categoriesWait.task = get_simpleCancellableTaskGetCategories();
        }
        return categoriesWait;
    }

    /**
     * Returns an initiliazed instance of categoriesAlert component.
     * @return the initialized component instance
     */
    public Alert get_alertGetCategories() {
        if (categoriesAlert == null) {
            categoriesAlert = new Alert(Localizer.getString("errorTitle"), Localizer.getString("connectionGetCategoriesError"), null, null);
            categoriesAlert.addCommand(get_commandCancel());
            categoriesAlert.setCommandListener(this);
            categoriesAlert.setTimeout(Alert.FOREVER);
        }
        return categoriesAlert;
    }

    /**
     * Returns an initiliazed instance of categoriesTask component.
     * @return the initialized component instance
     */
    public BackgroundTask get_simpleCancellableTaskGetCategories() {
        if (categoriesTask == null) {
            categoriesTask = new BackgroundTask();
            categoriesTask.setAction(new Action() {
                public void run() throws Exception {
                    // Throws when site is null or fetchCategories returns false; the success
                    // branch then reads the categories from site.categoryStore.
                    if (site == null || !new BlogClient(get_waitScreenGetCategories(), site).fetchCategories()) {
                        throw new Exception("Get categories error...");
                    }
                }
            });
        }
        return categoriesTask;
    }

    /**
     * Returns an initiliazed instance of cancelCommand component.
     * @return the initialized component instance
     */
    public Command get_commandCancel() {
        if (cancelCommand == null) {
            // OK type with the Cancel label; it is the only command on the three error alerts.
            cancelCommand = new Command(Localizer.getString("commandCancel"), Command.OK, 1);
        }
        return cancelCommand;
    }

    /**
     * Returns an initiliazed instance of categoriesList component.
     * @return the initialized component instance
     */
    public List get_listCategories() {
        if (categoriesList == null) {
            // Filled by loadBlogList from the current site's categories, in their order.
            categoriesList = new List(Localizer.getString("listCategoriesTitle"), List.MULTIPLE, new String[0], new Image[0]);
            categoriesList.addCommand(get_commandBack());
            categoriesList.addCommand(get_commandSave());
            categoriesList.addCommand(get_commandHelp());
            categoriesList.setCommandListener(this);
            categoriesList.setSelectedFlags(new boolean[0]);
        }
        return categoriesList;
    }

    /**
     * Returns an initiliazed instance of categoriesResultList component.
     * @return the initialized component instance
     */
    public List get_listGetCategoriesResult() {
        if (categoriesResultList == null) {
            // commandAction clears and refills this list after each successful fetch.
            categoriesResultList = new List(Localizer.getString("listGetCategoriesTitle"), List.IMPLICIT, new String[0], new Image[0]);
            categoriesResultList.addCommand(get_commandOk());
            categoriesResultList.setCommandListener(this);
            categoriesResultList.setSelectedFlags(new boolean[0]);
        }
        return categoriesResultList;
    }

    /**
     * Returns an initiliazed instance of photoCommand component.
     * @return the initialized component instance
     */
    public Command get_commandPhoto() {
        if (photoCommand == null) {
            photoCommand = new Command(Localizer.getString("commandPhoto"), Command.OK, 1);
        }
        return photoCommand;
    }

    /**
     * Returns an initiliazed instance of blogSendAlert component.
     * @return the initialized component instance
     */
    public Alert get_alertBlogSend() {
        if (blogSendAlert == null) {
            blogSendAlert = new Alert(Localizer.getString("errorTitle"), Localizer.getString("postSendError"), null, null);
            blogSendAlert.addCommand(get_commandCancel());
            blogSendAlert.setCommandListener(this);
            blogSendAlert.setTimeout(Alert.FOREVER);
        }
        return blogSendAlert;
    }

    /**
     * Returns an initiliazed instance of fileSelectorList component.
     * @return the initialized component instance
     */
    public List get_listFileSelector() {
        if (fileSelectorList == null) {
            // Starts empty; both of its commands lead back to the blog form.
            fileSelectorList = new List(null, List.IMPLICIT, new String[0], new Image[0]);
            fileSelectorList.addCommand(get_commandBack());
            fileSelectorList.addCommand(get_commandOk());
            fileSelectorList.setCommandListener(this);
            fileSelectorList.setSelectedFlags(new boolean[0]);
        }
        return fileSelectorList;
    }

    /**
     * Returns an initiliazed instance of helpForm component.
     * @return the initialized component instance
     */
    public Form get_formHelp() {
        if (helpForm == null) {
            helpForm = new Form(Localizer.getString("helpTitle"), new Item[] { get_imageItemHelp(), helpText });
            helpForm.addCommand(get_commandBack());
            helpForm.setCommandListener(this);
        }
        return helpForm;
    }

    /**
     * Returns an initiliazed instance of helpLogoItem component.
     * @return the initialized component instance
     */
    public ImageItem get_imageItemHelp() {
        if (helpLogoItem == null) {
            // Uses the same logo image as the intro; after resetToMenu drops the cached image, the
            // first build here loads it again.
            helpLogoItem = new ImageItem(null, get_imageLogo(), Item.LAYOUT_DEFAULT, null);
        }
        return helpLogoItem;
    }

    /**
     * Returns an initiliazed instance of helpCommand component.
     * @return the initialized component instance
     */
    public Command get_commandHelp() {
        if (helpCommand == null) {
            helpCommand = new Command(Localizer.getString("commandHelp"), Command.OK, 1);
        }
        return helpCommand;
    }

    /**
     * Returns an initiliazed instance of authorsItem component.
     * @return the initialized component instance
     */
    public StringItem get_stringItemProgramming() {
        if (authorsItem == null) {
            authorsItem = new StringItem("Authors:", "Author One (author1@mail.example)\nAuthor Two (author2@mail.example)");
        }
        return authorsItem;
    }

    /**
     * Returns an initiliazed instance of urlImage component.
     * @return the initialized component instance
     */
    public Image get_imageURL() {
        if (urlImage == null) {
            try {
                urlImage = Image.createImage("/resources/URL.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return urlImage;
    }

    /**
     * Returns an initiliazed instance of imageImage component.
     * @return the initialized component instance
     */
    public Image get_imageImage() {
        if (imageImage == null) {
            try {
                imageImage = Image.createImage("/resources/Image.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return imageImage;
    }

    /**
     * Returns an initiliazed instance of breakImage component.
     * @return the initialized component instance
     */
    public Image get_imageBR() {
        if (breakImage == null) {
            try {
                breakImage = Image.createImage("/resources/Break.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return breakImage;
    }

    /**
     * Returns an initiliazed instance of paragImage component.
     * @return the initialized component instance
     */
    public Image get_imageParag() {
        if (paragImage == null) {
            try {
                paragImage = Image.createImage("/resources/Parag.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return paragImage;
    }

    /**
     * Returns an initiliazed instance of boldImage component.
     * @return the initialized component instance
     */
    public Image get_imageB() {
        if (boldImage == null) {
            try {
                boldImage = Image.createImage("/resources/Bold.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return boldImage;
    }

    /**
     * Returns an initiliazed instance of italicImage component.
     * @return the initialized component instance
     */
    public Image get_imageI() {
        if (italicImage == null) {
            try {
                italicImage = Image.createImage("/resources/Italic.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return italicImage;
    }

    /**
     * Returns an initiliazed instance of underImage component.
     * @return the initialized component instance
     */
    public Image get_imageU() {
        if (underImage == null) {
            try {
                underImage = Image.createImage("/resources/Under.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return underImage;
    }

    /**
     * Returns an initiliazed instance of draftImage component.
     * @return the initialized component instance
     */
    public Image get_imageDraft() {
        if (draftImage == null) {
            try {
                // Icon shown beside every post in the post list.
                draftImage = Image.createImage("/resources/Draft.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return draftImage;
    }

    /**
     * Returns an initiliazed instance of strikeImage component.
     * @return the initialized component instance
     */
    public Image get_imageS() {
        if (strikeImage == null) {
            try {
                strikeImage = Image.createImage("/resources/Strike.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return strikeImage;
    }

    /**
     * Returns an initiliazed instance of numListImage component.
     * @return the initialized component instance
     */
    public Image get_imageNL() {
        if (numListImage == null) {
            try {
                numListImage = Image.createImage("/resources/Numlist.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return numListImage;
    }

    /**
     * Returns an initiliazed instance of unnumListImage component.
     * @return the initialized component instance
     */
    public Image get_imageUL() {
        if (unnumListImage == null) {
            try {
                unnumListImage = Image.createImage("/resources/Unnumlist.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return unnumListImage;
    }

    /**
     * Returns an initiliazed instance of fileIconImage component.
     * @return the initialized component instance
     */
    public Image get_imageFileIcon() {
        if (fileIconImage == null) {
            try {
                fileIconImage = Image.createImage("/resources/file_icon.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return fileIconImage;
    }

    /**
     * Returns an initiliazed instance of folderIconImage component.
     * @return the initialized component instance
     */
    public Image get_imageFolderIcon() {
        if (folderIconImage == null) {
            try {
                folderIconImage = Image.createImage("/resources/folder_icon.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return folderIconImage;
    }

    /**
     * Returns an initiliazed instance of upDirIconImage component.
     * @return the initialized component instance
     */
    public Image get_imageUpDirIcon() {
        if (upDirIconImage == null) {
            try {
                upDirIconImage = Image.createImage("/resources/up_dir_icon.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return upDirIconImage;
    }

    /**
     * Returns an initiliazed instance of registrationEmailField component.
     * @return the initialized component instance
     */
    public TextField get_textFieldRegistrationEMail() {
        if (registrationEmailField == null) {
            registrationEmailField = new TextField(Localizer.getString("regEMail"), settings.registrationEmail, 120, TextField.ANY);
        }
        return registrationEmailField;
    }

    /**
     * Returns an initiliazed instance of localeGroup component.
     * @return the initialized component instance
     */
    public ChoiceGroup get_choiceGroupLocale() {
        if (localeGroup == null) {
            // Position i is saved as settings.localeIndex, so the order of these four entries must
            // not change without changing the meaning of stored values.
            localeGroup = new ChoiceGroup(Localizer.getString("configLocale"), ChoiceGroup.EXCLUSIVE, new String[] { Localizer.getString("localeDefault"), Localizer.getString("localeEN"), Localizer.getString("localeRU"), Localizer.getString("localeUA") }, new Image[] { null, null, null, null });
            // An EXCLUSIVE group with no true flag selects its first entry; the menu handler then
            // marks the stored index.
            localeGroup.setSelectedFlags(new boolean[] {false, false, false, false});
        }
        return localeGroup;
    }

    /**
     * Returns an initiliazed instance of registerWarningAlert component.
     * @return the initialized component instance
     */
    public Alert get_alertRegisterWarning() {
        if (registerWarningAlert == null) {
            registerWarningAlert = new Alert(Localizer.getString("registerTitle"), Localizer.getString("registerWarning"), get_imageLogo(), AlertType.INFO);
            // This FOREVER timeout is replaced at once by the computed one. Example: 3 launches
            // and 2 sent posts give 3*50 + 2*100 = 350 milliseconds. The value is computed only at
            // first build, so later counts in the same run do not change it. With no listener, the
            // alert moves to its next screen when the timeout ends.
            registerWarningAlert.setTimeout(Alert.FOREVER);
            // The nag screen stays longer the more the application is launched and used
            registerWarningAlert.setTimeout(settings.launchCount * 50 + settings.sentCount * 100);
        }
        return registerWarningAlert;
    }

    /**
     * Returns an initiliazed instance of homePageItem component.
     * @return the initialized component instance
     */
    public StringItem get_stringItemAdress() {
        if (homePageItem == null) {
            homePageItem = new StringItem("Home page:", "http://www.homepage.example");
        }
        return homePageItem;
    }

    /**
     * Returns an initiliazed instance of registrationPageItem component.
     * @return the initialized component instance
     */
    public StringItem get_stringItemRegPage() {
        if (registrationPageItem == null) {
            registrationPageItem = new StringItem("Registration page:", "http://www.homepage.example");
        }
        return registrationPageItem;
    }
    
    public void startApp() throws MIDletStateChangeException {
        // Settings are reloaded on every call, a resume included, and the launch counter is
        // incremented and saved each time.
        settings = new Settings();
        
        settings.setLaunchCount(settings.launchCount + 1);
        settings.save();
        
        // The locale is set before showIntro so the first screens built use it.
        Localizer.setLocale(settings.localeCode());
        
        showIntro();
    }

    /**
     * Nothing is released on pause; on resume startApp runs again, reloads settings and shows the
     * intro.
     */
    public void pauseApp() {
    }

    /**
     * Empty; exitMIDlet calls it with true just before notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) {
    }
    
    private void resetToMenu() {
        // Clears the cached logo so get_imageLogo loads it again on its next call; items already
        // built keep their own reference.
        logoImage = null;
        getDisplay().setCurrent(get_listMenu());
    }
    
    private void loadConnectionList() {
        SettingsStore settings;
        
        // When no site is stored, a default BlogSettings is saved first, so the list normally has
        // at least one entry.
        if ((settings = new SettingsStore()) != null && settings.sites != null && settings.sites.size() == 0) {
            
            new BlogSettings().save();
            
        }
        
        // Nothing is rebuilt until the connection list has been created by its getter.
        if (connectionsList != null) {
            
            // The post list is discarded, so get_listBlogs builds a new empty one and loadBlogList
            // refills it when a site is opened.
            blogsList = null;
            
            connectionsList.deleteAll();
            
            if ((settings = new SettingsStore()) != null && settings.sites != null && settings.sites.size() > 0) {
                
                for (int i = 0; i < settings.sites.size(); i++) {
                    
                    BlogSettings current = (BlogSettings) settings.sites.elementAt(i);
                    
                    connectionsList.append(current.title, get_imageWp());
                    
                    // selectedSiteId is set by a successful send; zero or less means none, and the
                    // list keeps its default selection.
                    if (this.settings.selectedSiteId > 0) {
                        
                        if (current.recordId == this.settings.selectedSiteId) {
                            
                            connectionsList.setSelectedIndex(i, true);
                            
                        }
                    }
                }
            }
        }
    }
    
    private void loadBlogList() {
        PostStore posts;
        
        // Same seeding as for sites: an empty store gets one new default post saved.
        if ((posts = new PostStore()) != null && posts.posts != null && posts.posts.size() == 0) {
            
            new Post().save();
            
        }
        
        if (blogsList != null) {
            
            blogsList.deleteAll();
            
            // Every stored post is listed, whatever site is current, in store order, which the
            // Delete and Select lookups rely on.
            if ((posts = new PostStore()) != null && posts.posts != null && posts.posts.size() > 0) {
                
                for (int i = 0; i < posts.posts.size(); i++) {
                    
                    Post current = (Post) posts.posts.elementAt(i);
                    
                    // Titles are shown with the draft icon.
                    blogsList.append(current.title, get_imageDraft());
                    
                }
            }
        }
        
        // Rebuilds the category list from the current site's categories, in the same order as
        // site.categoryStore.categories. commandAction maps list index i to
        // categories.elementAt(i) and relies on that order. The list shows category names, but a
        // post stores the category ids.
        get_listCategories();
        
        if (categoriesList != null) {
            
            categoriesList.deleteAll();
            
            if (site != null && site.categoryStore != null && site.categoryStore.categories != null && site.categoryStore.categories.size() > 0) {
                
                for (int i = 0; i < site.categoryStore.categories.size(); i++) {
                    
                    Category current = (Category) site.categoryStore.categories.elementAt(i);
                    
                    categoriesList.append(current.categoryName, get_imageWp());
                    
                }
            }
        }
    }
    
    /**
     * Static entry points that let the task actions refresh the lists of the given instance.
     */
    public static void reloadConnections(Main main) {
        main.loadConnectionList();
    }
    
    public static void reloadBlogs(Main main) {
        main.loadBlogList();
    }
}
