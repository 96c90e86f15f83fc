/* Shows or hides the QTI XML block (pre.xmlCode) that follows the clicked link. */
function xmlCodeViewerToggle(link) {
    var code = link.nextSibling;
    while (code && code.nodeType != 1) {
        code = code.nextSibling;
    }
    if (code) {
        code.style.display = code.style.display == 'none' ? '' : 'none';
    }
    return false;
}
