/*
 * Receives collaborators through setter-style methods, one per type, so an injector can push each
 * dependency into any implementing target. All eighteen methods return void and take exactly one
 * argument. Match each call to its dependency by parameter type: injectRouter, for example, takes
 * a Flag.
 */
package android;

import app.analytics3.ErrorHandler;
import app.notification.NotificationSource;
import shortcuts.ShortcutsManager;
import app.widget.OfflineStore;
import app.navigation5.Presenter;
import app.async2.CommChannel;
import app.updates.UpdateListener;
import app.util3.Attributes;
import app.util3.Checkable;
import app.util3.Flag;
import app.util3.Launcher;
import app.util3.LinkProvider;
import app.util3.Marker;
import app.util3.MediaItem;
import app.util3.ShareItem;
import app.util3.Tag;
import app.notification3.NotificationProvider;

public interface InjectionTarget {
   void injectDialogHandler(NotificationSource notificationSource);

   void injectAdapter(Attributes attributes);

   void injectUpdateListener(UpdateListener updateListener);

   /**
    * TokenSource is the one-method interface in this package that yields a token as a String.
    */
   void injectTokenSource(TokenSource tokenSource);

   void injectTracker(CommChannel commChannel);

   void injectPresenter(Presenter presenter);

   void injectFeature(ShareItem shareItem);

   void injectLoader(LinkProvider linkProvider);

   void injectRouter(Flag flag);

   void injectSync(Marker marker);

   void injectView(NotificationProvider notificationProvider);

   void injectSettings(MediaItem mediaItem);

   void injectCache(Tag tag);

   /**
    * The only setter here whose name does not start with inject. It takes an ErrorHandler.
    */
   void setAnalytics(ErrorHandler errorHandler);

   void injectNetwork(Launcher launcher);

   void injectStorage(Checkable checkable);

   void injectNotifier(OfflineStore offlineStore);

   void injectLogger(ShortcutsManager shortcutsManager);
}
