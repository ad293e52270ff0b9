package app.config;

public final class ActionSlot {
   public ChangeListener listener;
   public boolean settling;
   public boolean acquired;

   /**
    * Waits until acquired is cleared. Notifies only when the listener actually changes to a
    * non-null one and settling is set. An interrupt while waiting leaves the listener as it was.
    */
   public final void setListener(ChangeListener newListener) {
      Object monitor = this;
      synchronized(monitor) {
         // Wait while a notification is still in progress.
         while (acquired) {
            try {
               monitor.wait();
            } catch (InterruptedException interrupted) {
               // Keeps the interrupt for the caller and gives up waiting.
               Thread.currentThread().interrupt();
               return;
            }
         }

         if (this.listener == newListener) {
            return;
         }

         this.listener = newListener;
         if (!settling || newListener == null) {
            return;
         }
      }

      // Runs outside the lock, so the listener can call back into this slot.
      newListener.onChanged();
   }
}
