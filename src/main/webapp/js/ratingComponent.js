/* The rating bar: a level image shows its hover image while the pointer is over it. */
function ratingOver(img, hoverSrc) {
    if (!img.getAttribute('data-src')) {
        img.setAttribute('data-src', img.src);
    }
    img.src = hoverSrc;
}

function ratingOut(img) {
    if (img.getAttribute('data-src')) {
        img.src = img.getAttribute('data-src');
    }
}
