// prod startup script placeholder
