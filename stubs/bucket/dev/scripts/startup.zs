// dev startup script placeholder
