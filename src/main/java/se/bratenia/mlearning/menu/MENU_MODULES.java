/*
 * Lists the app's screens. Each carries a fixed number from 1 to 11, in declaration order, which
 * getNumVal returns.
 */
package se.bratenia.mlearning.menu;

public enum  MENU_MODULES {
        Login(1),
        WelcomeScreen(2),
        SelectTraining(3),
        HomeScreen(4),
        Interaction(5),
        TipsInformation(6),
        EvaluationOverview(7),
        Chat(8),
        Competition(9),
        Messages(10),
        About(11);

        private int numVal;

        MENU_MODULES(int numVal) {
            this.numVal = numVal;
        }

        public int getNumVal() {
            return numVal;
        }
}
