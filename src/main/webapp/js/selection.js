/* The current text selection inside an element, as character offsets into its text:
   [start, end) with start < end, or null when nothing inside it is selected. */
function selectionOffsets(element) {
    var selection = window.getSelection();
    if (!selection || selection.rangeCount == 0) {
        return null;
    }
    var range = selection.getRangeAt(0);
    if (!element.contains(range.startContainer) || !element.contains(range.endContainer)) {
        return null;
    }
    var before = document.createRange();
    before.selectNodeContents(element);
    before.setEnd(range.startContainer, range.startOffset);
    var start = before.toString().length;
    var end = start + range.toString().length;
    return start < end ? [start, end] : null;
}
