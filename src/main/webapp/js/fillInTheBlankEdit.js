/* Copies the text selected in the blank editor's text into the form's hidden inputs
   selectionX and selectionY, which the "Make blank" action reads. */
function fillInTheBlankSelect(element) {
    var offsets = selectionOffsets(element);
    if (!offsets) {
        return;
    }
    var form = element;
    while (form && form.nodeName != 'FORM') {
        form = form.parentNode;
    }
    if (form) {
        form.querySelector('input[id$=":selectionX"]').value = offsets[0];
        form.querySelector('input[id$=":selectionY"]').value = offsets[1];
    }
}
