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
                     PCodeHost control2)
   {
      owner=focusRequestError;
      control=control2;
   }


   @Override
   public void run()
   {
      control.prendreFocus();
   }

}
