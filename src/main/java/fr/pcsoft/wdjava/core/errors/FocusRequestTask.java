/*
 * Runnable posted by FocusRequestError.requestFocus; when run, it calls prendreFocus on the
 * control captured at construction, so a later clearControl on the owner does not cancel it.
 */
package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.ui.PCodeHost;

/**
 * Tâche redonnant le focus au champ, postée par FocusRequestError
 *
 */
class FocusRequestTask implements Runnable
{

   final FocusRequestError owner;
   final PCodeHost control;


   FocusRequestTask( FocusRequestError focusRequestError,
                     PCodeHost control)
   {
      owner=focusRequestError;
      this.control=control;
   }


   @Override
   public void run()
   {
      control.prendreFocus();
   }

}
