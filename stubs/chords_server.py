#!/usr/bin/env python3
"""Stand-in for the chord diagram host (https://chords.example), which cannot be reached.

Serves /media/ukulele/chords/<key>/<suffix>/<n>.svg: a diagram of position n of that chord as
src/main/assets/json/ukulele.json gives it (fret = midi - open string; an x marks a string past the
midi values, which is muted); 404 for a chord or position that the file lacks.
Usage: python3 stubs/chords_server.py [port]  (on 127.0.0.1, default 8080), then run the app with
-Dchords.host=http://127.0.0.1:<port>.
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

OPEN_STRINGS = [67, 60, 64, 69]  # G4 C4 E4 A4
ASSET = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "json", "ukulele.json")


def diagram(midi):
    frets = [note - open_note for note, open_note in zip(midi, OPEN_STRINGS)]
    base = 1 if max(frets) <= 5 else min(f for f in frets if f > 0)
    svg = ['<svg xmlns="http://www.w3.org/2000/svg" width="100" height="150" viewBox="0 0 100 150">',
           '<rect width="100" height="150" fill="white"/>']
    for i in range(4):
        svg.append('<line x1="%d" y1="30" x2="%d" y2="130" stroke="black"/>' % (20 + 20 * i, 20 + 20 * i))
    for j in range(6):
        width = 4 if j == 0 and base == 1 else 1
        svg.append('<line x1="20" y1="%d" x2="80" y2="%d" stroke="black" stroke-width="%d"/>' % (30 + 20 * j, 30 + 20 * j, width))
    if base > 1:
        svg.append('<text x="2" y="44" font-size="12">%d</text>' % base)
    for i, fret in enumerate(frets):
        if fret == 0:
            svg.append('<circle cx="%d" cy="20" r="5" fill="none" stroke="black"/>' % (20 + 20 * i))
        else:
            svg.append('<circle cx="%d" cy="%d" r="7" fill="black"/>' % (20 + 20 * i, 40 + 20 * (fret - base)))
    for i in range(len(frets), 4):
        svg.append('<text x="%d" y="24" font-size="12" text-anchor="middle">x</text>' % (20 + 20 * i))
    return "\n".join(svg + ["</svg>"])


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        match = re.fullmatch(r"/media/ukulele/chords/([^/]+)/([^/]+)/(\d+)\.svg", unquote(self.path))
        positions = []
        if match:
            key, suffix, number = match.groups()
            with open(ASSET, encoding="utf-8") as f:
                chords = json.load(f)["chords"].get(key, [])
            positions = next((c["positions"] for c in chords if c["suffix"] == suffix), [])
        if not match or not 1 <= int(number) <= len(positions):
            self.send_error(404)
            return
        body = diagram(positions[int(number) - 1]["midi"]).encode()
        self.send_response(200)
        self.send_header("Content-Type", "image/svg+xml")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
