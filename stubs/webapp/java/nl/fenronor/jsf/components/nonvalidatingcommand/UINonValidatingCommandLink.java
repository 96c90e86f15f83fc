// Stand-in for UINonValidatingCommandLink of an outside JSF component library, which is not
// available: a command link whose action runs without validating the form's other inputs.
package nl.fenronor.jsf.components.nonvalidatingcommand;

import javax.faces.component.UICommand;

/**
 * A UICommand rendered as a command link (family javax.faces.Command, renderer javax.faces.Link).
 * It is immediate: its action event is broadcast in Apply Request Values and navigation then
 * skips validation and model updates of the other inputs.
 */
public class UINonValidatingCommandLink extends UICommand {

	public UINonValidatingCommandLink() {
		setRendererType("javax.faces.Link");
		setImmediate(true);
	}
}
